package com.braveren.coloringlib.ui.palette;

import com.braveren.coloringlib.model.ColorGroup;

/** One palette button; its progress and done state are read from its group. */
public class PaletteButtonModel {
    final ColorGroup group;
    boolean selected;

    public PaletteButtonModel(ColorGroup group) {
        this.group = group;
    }
}
