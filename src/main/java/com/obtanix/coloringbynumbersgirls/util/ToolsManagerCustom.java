package com.obtanix.coloringbynumbersgirls.util;

import android.app.Activity;

import com.braveren.coloringlib.utils.ToolsManagerDefault;

/**
 * The app's tools manager: saving, sharing and rating through the library's default one.
 */
public class ToolsManagerCustom extends ToolsManagerDefault {
    public ToolsManagerCustom(Activity activity) {
        super(activity);
    }
}
