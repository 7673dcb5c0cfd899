package com.obtanix.coloringbynumbersgirls.ui;

import com.braveren.coloringlib.ui.palette.PaletteButtonModel;
import com.braveren.coloringlib.ui.palette.PaletteRVAdapter;

import java.util.ArrayList;

/** The app's palette adapter: its switches choose what the items show; set them before use. */
public class PaletteRVAdapterCustom extends PaletteRVAdapter {
    public PaletteRVAdapterCustom(ArrayList<PaletteButtonModel> models) {
        super(models);
    }

    /** The tap animation on a click. */
    public void setAnimationClick(boolean animationClick) {
        this.animationClick = animationClick;
    }

    /** A done colour shows the tick instead of its number. */
    public void setColoringChecker(boolean coloringChecker) {
        this.coloringChecker = coloringChecker;
    }

    public void setProgressWheel(boolean progressWheel) {
        this.progressWheel = progressWheel;
    }

    /** The selected colour shows the tick instead of its number. */
    public void setCheckerVisible(boolean checkerVisible) {
        this.checkerVisible = checkerVisible;
    }
}
