/*
 * Shows the same OK-only reward message as RewardedCancelDialog, but with the not-ready text; the
 * type must be set before show.
 */
package com.obtanix.coloringbynumbersgirls.dialog;

import android.app.Activity;

import com.obtanix.coloringbynumbersgirls.R;
import com.obtanix.coloringbynumbersgirls.rewarded.RewardedType;

public class RewardedNotReadyDialog {
    private RewardedType type;

    public static RewardedNotReadyDialog createDialog() {
        return new RewardedNotReadyDialog();
    }

    public RewardedNotReadyDialog setRewardedType(RewardedType type) {
        this.type = type;
        return this;
    }

    public void show(Activity activity) {
        RewardedCancelDialog.showFor(activity, R.string.app_rewarded_not_ready, type);
    }
}
