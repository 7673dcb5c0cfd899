// Stand-in for the Google Mobile Ads SDK (not served here): a rewarded ad that loads at once and grants its reward on show.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final RewardItem REWARD = new RewardItem() {
        @Override public String getType() { return "reward"; }
        @Override public int getAmount() { return 1; }
    };

    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }
    public RewardedVideoAdListener getRewardedVideoAdListener() { return listener; }
    public boolean isLoaded() { return loaded; }

    public void loadAd(String adUnitId, AdRequest request) {
        main.post(() -> {
            loaded = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    /**
     * Unlike the SDK's video, a shown ad here opens, grants a fixed reward and closes in one
     * posted step.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewarded(REWARD);
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
