/*
 * Base for one rewarded video. init gets a RewardedVideoAd from MobileAds, attaches the subclass's
 * listener and requests the first ad with the subclass's ad ID and the app-wide ad request from
 * MyApplication. The nested Listener reports each load to the RewardedListener. When a video
 * closes, the Listener hands off to the subclass's onRewardedCompleted or
 * showCanceledRewardedDialog. Subclasses supply the type, ad ID, dialogs and toast, and decide
 * when init runs.
 */
package com.obtanix.coloringbynumbersgirls.rewarded;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obtanix.coloringbynumbersgirls.MyApplication;

/**
 * One rewarded video of one type. A video closed after its reward completes the reward; closed
 * before it, the cancel dialog is asked for. Either way the next video is loaded.
 */
public abstract class RewardedCore {
    protected Context context;
    protected RewardedListener rewardedListener;
    protected RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by onRewarded while a video plays, then read and cleared on close, so each video starts
     * out unrewarded.
     */
    private boolean rewarded;

    RewardedCore(Context context, RewardedListener rewardedListener) {
        this.context = context;
        this.rewardedListener = rewardedListener;
    }

    /**
     * The constructor does not call this, so mRewardedVideoAd stays null and nothing loads until
     * it runs.
     */
    protected void init() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(getListener());
        loadAd();
    }

    private void loadAd() {
        mRewardedVideoAd.loadAd(getAdId(), MyApplication.getInstance().getAdRequest());
    }

    /**
     * Runs before a subclass shows its video. The base has nothing to prepare.
     */
    public void showRewardedVideo() {
    }

    protected abstract RewardedVideoAdListener getListener();

    protected abstract RewardedType getRewardedType();

    protected abstract String getAdId();

    public abstract void showRewardedDialog();

    public abstract void showCanceledRewardedDialog();

    public abstract void showVideoNotReadyDialog();

    public abstract void onRewardedCompleted();

    public abstract void showToast(View view, int count);

    protected class Listener implements RewardedVideoAdListener {
        @Override
        public void onRewardedVideoAdLoaded() {
            // With no listener, loads go unreported but the ad still becomes ready.
            if (rewardedListener != null) {
                rewardedListener.onRewardedVideoLoaded(getRewardedType());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            rewarded = true;
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (rewarded) {
                onRewardedCompleted();
            } else {
                showCanceledRewardedDialog();
            }
            // Cleared before the next request so the reward of this video cannot carry over to the
            // next one.
            rewarded = false;
            loadAd();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
        }
    }
}
