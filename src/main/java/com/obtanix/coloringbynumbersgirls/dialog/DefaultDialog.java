/*
 * Collects texts and a callback through chained setters; show then builds and displays an
 * AlertDialog whose OK and cancel buttons call the callback.
 */
package com.obtanix.coloringbynumbersgirls.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class DefaultDialog {
    private String mainText;
    private String okText;
    private String cancelText;
    private IDefaultDialogCallback callback;
    /**
     * Set by show; dismiss closes the dialog shown most recently.
     */
    private AlertDialog dialog;

    public static DefaultDialog createDialog() {
        return new DefaultDialog();
    }

    public DefaultDialog setMainText(String text) {
        mainText = text;
        return this;
    }

    public DefaultDialog setOkText(String text) {
        okText = text;
        return this;
    }

    public DefaultDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public DefaultDialog setDialogCallback(IDefaultDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show(Activity activity) {
        // A callback must be set before a button is pressed, or the click throws a
        // NullPointerException.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(mainText)
                .setPositiveButton(okText, (d, which) -> callback.onOkClick())
                .setNegativeButton(cancelText, (d, which) -> callback.onCancelClick())
                .show();
    }

    public void dismiss() {
        // Works only after show, which creates the dialog.
        dialog.dismiss();
    }
}
