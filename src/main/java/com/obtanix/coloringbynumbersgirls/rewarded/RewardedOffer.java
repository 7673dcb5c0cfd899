/*
 * Rewarded-video wrapper for the OFFER reward, tagged RewardedType.OFFER in listener callbacks. It
 * differs from the bomb, hint and wand wrappers in four ways: an unloaded ad gives no feedback at
 * all, the reward and not-ready dialog methods have empty bodies, completion checks the listener
 * for null, and the toast uses a consume prefix.
 */
package com.obtanix.coloringbynumbersgirls.rewarded;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obtanix.coloringbynumbersgirls.R;
import com.obtanix.coloringbynumbersgirls.ui.ToastCustom;

public class RewardedOffer extends RewardedCore {
    RewardedOffer(Context context, RewardedListener listener) {
        super(context, listener);
        init();
    }


    @Override
    public void showRewardedVideo() {
        super.showRewardedVideo();
        // With no loaded ad, the call returns without any dialog.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    protected RewardedVideoAdListener getListener() {
        // Each call returns a new Listener.
        return new Listener();
    }

    @Override
    protected RewardedType getRewardedType() {
        return RewardedType.OFFER;
    }

    @Override
    protected String getAdId() {
        return context.getResources().getString(R.string.REWARDED_AD_UNIT_ID);
    }

    @Override
    public void showRewardedDialog() {

    }

    @Override
    public void showCanceledRewardedDialog() {
        if (rewardedListener != null) {
            // Only cancellation is forwarded among the dialog requests, and only when a listener
            // exists.
            rewardedListener.showCanceledRewardedDialog(getRewardedType());
        }
    }

    @Override
    public void showVideoNotReadyDialog() {
        //Nothing to do
    }

    @Override
    public void onRewardedCompleted() {
        if (rewardedListener != null) {
            rewardedListener.onRewardedComplete(getRewardedType());
        }
    }

    @Override
    public void showToast(View view, int count) {
        // The message is the consume prefix, the count and the offer suffix, joined by spaces;
        // count 5 gives prefix, " 5 ", suffix.
        String message = context.getResources().getString(R.string.consume_added_first_part) + " " + count + " "
                + context.getResources().getString(R.string.offer_added_last_part);
        ToastCustom.getInstance(context).showToast(message, view, 40);
    }
}
