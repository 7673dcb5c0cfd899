/*
 * Gives every ColoringListener method an empty body, so a listener can extend this class and
 * override only the events it handles; the rest are ignored.
 */
package com.braveren.coloringlib.observers;

import android.graphics.PointF;

public class ColoringListenerAdapter implements ColoringListener {
    @Override
    public void onAllColorsDisabled() {
    }

    @Override
    public void onOneColorDisabled() {
    }

    @Override
    public void onColoringFirstStart() {
    }

    @Override
    public void onColoringStart() {
    }

    @Override
    public void hitPoint(ItemStuff stuffItem, PointF pointF, boolean isAlreadyColored) {
    }

    @Override
    public void onZoneColored(ItemStuff stuffs) {
    }

    /**
     * Like the other methods here, this receives the colour and drops it.
     */
    @Override
    public void getMainColorOfPicture(int mainColor) {
    }

    @Override
    public void buttonZoomVisibility(boolean visibility) {
    }

    @Override
    public void setSelectedState(ItemStuff stuffs, boolean state) {
    }
}
