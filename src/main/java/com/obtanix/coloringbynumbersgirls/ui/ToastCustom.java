/*
 * Process-wide toast helper on the application context. showToast cancels the previous toast,
 * inflates app_toast with the text, measures it and places it horizontally centred above an anchor
 * view. closeToast cancels the latest toast early.
 */
package com.obtanix.coloringbynumbersgirls.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanix.coloringbynumbersgirls.R;

/**
 * One toast at a time, shown just above a view.
 */
public class ToastCustom {
    private static ToastCustom instance;
    private final Context context;
    private Toast toast;

    private ToastCustom(Context context) {
        this.context = context;
    }

    public static ToastCustom getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity; later contexts
            // are ignored.
            instance = new ToastCustom(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Replaces the current toast with text, its bottom yOffset px above the anchor's top. An
     * empty text shows nothing.
     */
    public void showToast(String text, View anchor, int yOffset) {
        if (text.isEmpty()) {
            return;
        }
        closeToast();
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.app_toast, null);
        view.setText(text);
        // Measured without limits so its height is known before display; the y offset below
        // subtracts it.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        toast = new Toast(context);
        toast.setView(view);
        // TOP gravity counts y from the top: an anchor at y 800, a toast 60 px high and yOffset 20
        // give 720, so the toast's bottom sits 20 px above the anchor.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - view.getMeasuredHeight() - yOffset);
        toast.show();
    }

    public void closeToast() {
        // Null only until the first showToast.
        if (toast != null) {
            toast.cancel();
        }
    }
}
