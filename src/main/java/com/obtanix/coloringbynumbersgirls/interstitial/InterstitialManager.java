/*
 * A singleton owning one interstitial: it starts loading on creation, reloads after each close,
 * and hands out or shows the ad only once it has loaded.
 */
package com.obtanix.coloringbynumbersgirls.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.obtanix.coloringbynumbersgirls.MyApplication;
import com.obtanix.coloringbynumbersgirls.R;

/**
 * Keeps one interstitial loaded: the next one loads when the shown one closes.
 */
public class InterstitialManager {
    private static InterstitialManager instance;
    private final InterstitialAd interstitialAd;

    private InterstitialManager(Context context) {
        // Built with the application context from getInstance, so no activity is held.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.INTERSTITIAL_AD_UNIT_ID));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each close starts the next load, so a shown ad is followed by a new one.
                load();
            }
        });
        load();
    }

    public static InterstitialManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialManager(context.getApplicationContext());
        }
        return instance;
    }

    private void load() {
        interstitialAd.loadAd(MyApplication.getInstance().getAdRequest());
    }

    /**
     * The ad once it has loaded, else null.
     */
    public InterstitialAd getInterstitial() {
        // Callers get null while the ad is loading, so they must check before use.
        return interstitialAd.isLoaded() ? interstitialAd : null;
    }

    public void showInterstitial(Activity activity) {
        // When no ad has loaded, nothing is shown and no new load starts.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
