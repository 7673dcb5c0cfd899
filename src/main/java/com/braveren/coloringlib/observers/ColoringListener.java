/*
 * Callbacks from the colouring screen; the consumable involved arrives as an ItemStuff, such as a
 * ConsumeType.
 */
package com.braveren.coloringlib.observers;

import android.graphics.PointF;

/**
 * Events of the colouring screen that the app reacts to.
 */
public interface ColoringListener {
    void onAllColorsDisabled();

    void onOneColorDisabled();

    void onColoringFirstStart();

    void onColoringStart();

    void hitPoint(ItemStuff stuffItem, PointF pointF, boolean isAlreadyColored);

    void onZoneColored(ItemStuff stuffs);

    /**
     * Despite its name this returns nothing: the picture's main colour is passed in.
     */
    void getMainColorOfPicture(int mainColor);

    void buttonZoomVisibility(boolean visibility);

    void setSelectedState(ItemStuff stuffs, boolean state);
}
