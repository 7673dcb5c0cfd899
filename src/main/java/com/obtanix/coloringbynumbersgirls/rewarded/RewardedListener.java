/*
 * Screen callbacks about rewarded videos, each naming its RewardedType: a load, a completed
 * reward, and three dialogs.
 */
package com.obtanix.coloringbynumbersgirls.rewarded;

public interface RewardedListener {
    void onRewardedVideoLoaded(RewardedType rewardedType);

    void onRewardedComplete(RewardedType rewardedType);

    void showRewardedDialog(RewardedType rewardedType);

    void showCanceledRewardedDialog(RewardedType rewardedType);

    void showVideoNotReadyDialog(RewardedType rewardedType);
}
