/*
 * Shows a two-button dialog and reports the choice once through the listener, which must be set
 * before a click.
 */
package com.obtanix.coloringbynumbersgirls.interstitial;

import android.app.Activity;
import android.app.AlertDialog;

import com.obtanix.coloringbynumbersgirls.R;

/**
 * Asks before colouring: watch the ad, or see the offer that removes ads.
 */
public class InterstitialLoadDialog {
    public interface DialogListener {
        void onChoice(boolean showSubOffer);
    }

    /**
     * Called from either button; it stays null until setDialogListener runs.
     */
    private DialogListener listener;

    public static InterstitialLoadDialog createDialog() {
        return new InterstitialLoadDialog();
    }

    public InterstitialLoadDialog setDialogListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.app_interstitial_text)
                .setPositiveButton(R.string.app_watch_ad, (d, which) -> listener.onChoice(false))
                .setNegativeButton(R.string.app_remove_ads, (d, which) -> listener.onChoice(true))
                .show();
    }
}
