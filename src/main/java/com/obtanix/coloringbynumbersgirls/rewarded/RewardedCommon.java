/*
 * Routes rewarded-video calls to one RewardedCore per RewardedType. The current type starts as
 * HINT and can be changed at any time. Callers set it with setRewardedType before calling
 * showRewardedDialog, isRewardLoaded or showToast, because each of these looks up the core for
 * whatever type is current when it runs.
 */
package com.obtanix.coloringbynumbersgirls.rewarded;

import android.app.Activity;
import android.view.View;

import com.obtanix.coloringbynumbersgirls.R;
import com.obtanix.coloringbynumbersgirls.dialog.DefaultDialog;
import com.obtanix.coloringbynumbersgirls.dialog.IDefaultDialogCallback;

import java.util.EnumMap;

/**
 * Holds one RewardedCore per RewardedType and sends every call to the current type's one.
 */
public class RewardedCommon {
    /**
     * Keyed by each core's own getRewardedType, so a later core with the same type replaces an
     * earlier one.
     */
    private final EnumMap<RewardedType, RewardedCore> cores = new EnumMap<>(RewardedType.class);
    private RewardedType type = RewardedType.HINT;

    RewardedCommon(RewardedCore... all) {
        for (RewardedCore core : all) {
            cores.put(core.getRewardedType(), core);
        }
    }

    public void setRewardedType(RewardedType type) {
        this.type = type;
    }

    /**
     * The offer plays its video at once. Other types first ask whether to watch a video.
     */
    public void showRewardedDialog(Activity activity) {
        RewardedCore core = cores.get(type);
        if (type == RewardedType.OFFER) {
            core.showRewardedVideo();
            return;
        }
        // The core's own showRewardedDialog runs first; the app's ask dialog is built after it.
        core.showRewardedDialog();
        // Picks the name resource: BOMB and MAGIC_WAND each have their own, and any other type
        // (here only HINT) falls back to the hint name.
        int name = type == RewardedType.BOMB ? R.string.bomb_added_last_part
                : type == RewardedType.MAGIC_WAND ? R.string.magic_wand_added_last_part : R.string.hint_added_last_part;
        DefaultDialog dialog = DefaultDialog.createDialog();
        // The name is formatted into offer_ask; OK starts the same core's video, while cancel only
        // dismisses, so no video plays.
        dialog.setMainText(activity.getString(R.string.offer_ask, activity.getString(name)))
                .setOkText(activity.getString(R.string.offer_ask_ok))
                .setCancelText(activity.getString(R.string.offer_ask_cancel))
                .setDialogCallback(new IDefaultDialogCallback() {
                    @Override
                    public void onOkClick() {
                        core.showRewardedVideo();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                })
                .show(activity);
    }

    public boolean isRewardLoaded() {
        // Reads the current core's ad object, which that core's init sets; before init it is still
        // null.
        return cores.get(type).mRewardedVideoAd.isLoaded();
    }

    public void showToast(View view, int count) {
        cores.get(type).showToast(view, count);
    }
}
