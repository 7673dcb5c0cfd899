package com.obtanix.coloringbynumbersgirls.rewarded;

import android.content.Context;

public class RewardedFactory {
    /**
     * Builds the hint, bomb, wand and offer videos; each starts loading at once.
     */
    public static RewardedCommon getRewarded(Context context, RewardedListener listener) {
        return new RewardedCommon(new RewardedHint(context, listener), new RewardedBomb(context, listener),
                new RewardedWand(context, listener), new RewardedOffer(context, listener));
    }
}
