package com.braveren.coloringlib.ui.palette;

import com.braveren.coloringlib.model.ColorGroup;

/** One palette button, for one colour group; its progress and done state are read from the group. */
public class PaletteButtonModel {
    final ColorGroup group;
    boolean selected;

    public PaletteButtonModel(ColorGroup group) {
        this.group = group;
    }
}
