package com.braveren.coloringlib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * All zones of one target colour; number is its place in the palette, from 1.
 */
public class ColorGroup {
    private final int color;
    private final int number;
    private final List<Integer> zones = new ArrayList<>();
    private int coloredCount;

    public ColorGroup(int color, int number) {
        this.color = color;
        this.number = number;
    }

    public int getColor() {
        return color;
    }

    public int getNumber() {
        return number;
    }

    /** Indexes of this group's zones in the picture state. */
    public List<Integer> getZones() {
        return zones;
    }

    public int getColoredCount() {
        return coloredCount;
    }

    public void setColoredCount(int coloredCount) {
        this.coloredCount = coloredCount;
    }

    public boolean isDone() {
        return coloredCount >= zones.size();
    }
}
