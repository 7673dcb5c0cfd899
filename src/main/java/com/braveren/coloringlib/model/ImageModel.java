package com.braveren.coloringlib.model;

/**
 * A picture of the game: its PNG in the assets, e.g. "pic_16.png", whose saved zones are named
 * "zones_pic_16".
 */
public class ImageModel {
    protected final String picName;
    protected final boolean online;

    public ImageModel(String picName, boolean online) {
        this.picName = picName;
        this.online = online;
    }

    public String getPicName() {
        return picName;
    }

    public String getZoneName() {
        return "zones_" + picName.replace(".png", "");
    }

    public boolean isOnline() {
        return online;
    }
}
