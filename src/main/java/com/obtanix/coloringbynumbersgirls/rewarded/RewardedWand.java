/*
 * Rewarded-video wrapper for the MAGIC_WAND reward. showRewardedVideo plays the loaded ad, or
 * otherwise asks the listener for the not-ready dialog. Dialog, completion and toast requests go
 * to the RewardedListener, tagged with RewardedType.MAGIC_WAND. init() is called in the
 * constructor after super(c, listener) has returned.
 */
package com.obtanix.coloringbynumbersgirls.rewarded;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obtanix.coloringbynumbersgirls.R;
import com.obtanix.coloringbynumbersgirls.ui.ToastCustom;

public class RewardedWand extends RewardedCore {

    RewardedWand(Context c, RewardedListener listener) {
        super(c, listener);
        init();
    }

    @Override
    public void showRewardedVideo() {
        // The inherited step runs first, whether or not an ad is ready.
        super.showRewardedVideo();

        // When no ad has loaded, the listener shows the not-ready dialog instead of a video.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
        else {
            showVideoNotReadyDialog();
        }
    }

    @Override
    protected RewardedVideoAdListener getListener() {
        // Each call returns a new Listener.
        return new Listener();
    }

    @Override
    protected RewardedType getRewardedType() {
        return RewardedType.MAGIC_WAND;
    }

    @Override
    protected String getAdId() {
        // The ad unit resource is shared with the other rewarded types; only the MAGIC_WAND tag
        // sent to the listener differs.
        return context.getResources().getString(R.string.REWARDED_AD_UNIT_ID);
    }

    @Override
    public void showRewardedDialog() {
        // With no listener supplied, the dialog request has no effect.
        if (rewardedListener != null) {
            rewardedListener.showRewardedDialog(getRewardedType());
        }
    }

    @Override
    public void showCanceledRewardedDialog() {
        if (rewardedListener != null) {
            rewardedListener.showCanceledRewardedDialog(getRewardedType());
        }
    }

    @Override
    public void showVideoNotReadyDialog() {
        if (rewardedListener != null) {
            rewardedListener.showVideoNotReadyDialog(getRewardedType());
        }
    }

    @Override
    public void onRewardedCompleted() {
        rewardedListener.onRewardedComplete(getRewardedType());
    }

    @Override
    public void showToast(View view, int countWands) {
        // countWands 1 gives the first string resource, " 1 ", then the magic-wand suffix.
        String message = context.getResources().getString(R.string.added_first_part) + " " + countWands + " "
                + context.getResources().getString(R.string.magic_wand_added_last_part);
        ToastCustom.getInstance(context).showToast(message, view, 40);
    }
}
