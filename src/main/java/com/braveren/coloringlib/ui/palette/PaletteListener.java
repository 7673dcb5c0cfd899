/*
 * Receives palette picks and news that every palette item is inactive.
 */
package com.braveren.coloringlib.ui.palette;

public interface PaletteListener {
    void onPaletteItemClick(int color, int paletteId, boolean isAutomatic);

    void allItemsInactive(boolean allInactive);
}
