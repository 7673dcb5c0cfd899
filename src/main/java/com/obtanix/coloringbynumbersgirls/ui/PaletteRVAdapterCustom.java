/*
 * Adds setters for four boolean fields inherited from PaletteRVAdapter, so callers can change them
 * after building the adapter with its button models.
 */
package com.obtanix.coloringbynumbersgirls.ui;

import com.braveren.coloringlib.ui.palette.PaletteButtonModel;
import com.braveren.coloringlib.ui.palette.PaletteRVAdapter;

import java.util.ArrayList;

/** The palette adapter with its switches (set before use); see PaletteRVAdapter's fields. */
public class PaletteRVAdapterCustom extends PaletteRVAdapter {
    public PaletteRVAdapterCustom(ArrayList<PaletteButtonModel> models) {
        // The models go straight to PaletteRVAdapter; each switch keeps the superclass's starting
        // value until its setter runs.
        super(models);
    }

    public void setAnimationClick(boolean animationClick) {
        this.animationClick = animationClick;
    }

    public void setColoringChecker(boolean coloringChecker) {
        this.coloringChecker = coloringChecker;
    }

    public void setProgressWheel(boolean progressWheel) {
        this.progressWheel = progressWheel;
    }

    public void setCheckerVisible(boolean checkerVisible) {
        this.checkerVisible = checkerVisible;
    }
}
