/*
 * Operations to save or share a bitmap, share a title with text, and rate.
 */
package com.braveren.coloringlib.utils;

import android.graphics.Bitmap;

public interface IToolsManager {
    void save(Bitmap bitmap);

    void share(Bitmap bitmap, String imageTitle, String packageName);

    void share(String title, String text);

    void rate();
}
