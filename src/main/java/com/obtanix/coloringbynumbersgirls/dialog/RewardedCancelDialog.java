/*
 * Shows an OK-only message naming the reward of the set type; showFor builds it and is shared with
 * RewardedNotReadyDialog.
 */
package com.obtanix.coloringbynumbersgirls.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.obtanix.coloringbynumbersgirls.R;
import com.obtanix.coloringbynumbersgirls.rewarded.RewardedType;

public class RewardedCancelDialog {
    private RewardedType type;

    public static RewardedCancelDialog createDialog() {
        return new RewardedCancelDialog();
    }

    public RewardedCancelDialog setRewardedType(RewardedType type) {
        this.type = type;
        return this;
    }

    public void show(Activity activity) {
        showFor(activity, R.string.app_rewarded_cancel, type);
    }

    /**
     * Shows an OK-only dialog whose text (textId) names the reward of the type.
     */
    static void showFor(Activity activity, int textId, RewardedType type) {
        // The type's ordinal indexes the string array, so the array's order must follow
        // RewardedType's; a missing type throws here.
        String reward = activity.getResources().getStringArray(R.array.app_rewarded_types)[type.ordinal()];
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(textId, reward))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
