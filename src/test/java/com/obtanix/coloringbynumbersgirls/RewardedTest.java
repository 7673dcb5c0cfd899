/*
 * Checks the colouring screen's rewarded videos: each tool button's own video, the cases where no
 * reward is given, and the timed offer with its video. Dialog messages and toasts are read through
 * Robolectric shadows. The ad behind a reward type is reached by reflection through the activity's
 * rewardedAd, the cores map in RewardedCommon and each RewardedCore's mRewardedVideoAd. A test
 * either accepts a dialog and idles the looper so the posted show delivers its reward, or calls
 * the ad's close callback by hand to act out quitting early.
 */
package com.obtanix.coloringbynumbersgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.braveren.coloringlib.consume.ConsumeLayout;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.obtanix.coloringbynumbersgirls.offer.OfferLayout;
import com.obtanix.coloringbynumbersgirls.rewarded.RewardedCommon;
import com.obtanix.coloringbynumbersgirls.rewarded.RewardedCore;
import com.obtanix.coloringbynumbersgirls.rewarded.RewardedType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RewardedTest {
    /**
     * Hint, bomb and wand buttons, in the same order as the names array in the first test, which
     * indexes both arrays by i.
     */
    private static final int[] BUTTONS = {R.id.hintBtn, R.id.bombBtn, R.id.wandBtn};

    /** Each empty button asks for its own video, whose reward refills that button alone. */
    @Test
    public void emptyButtonVideoRefillsThatButton() {
        ColoringActivity a = TestScreens.openPicture("pic_1.png").get();
        int[] names = {R.string.hint_added_last_part, R.string.bomb_added_last_part, R.string.magic_wand_added_last_part};
        for (int i = 0; i < 3; i++) {
            // Every pass empties all three buttons first, so only the clicked one can gain and the
            // other two must stay at 0.
            for (int id : BUTTONS) {
                button(a, id).setBadgeCount(0);
            }
            button(a, BUTTONS[i]).performClick();
            assertEquals(a.getString(R.string.offer_ask, a.getString(names[i])), message());
            ok(ShadowAlertDialog.getLatestAlertDialog());
            // 100 ms of looper time lets the posted show run and deliver its reward callback.
            TestScreens.idle(100);
            int recharge = button(a, BUTTONS[i]).getRewardedRechargeValue();
            for (int id : BUTTONS) {
                assertEquals(id == BUTTONS[i] ? recharge : 0, button(a, id).getCurrentBadgeValue());
            }
            // The toast must contain the recharge amount as a separate word, for example " 3 " for
            // a recharge of 3.
            assertTrue(toast().contains(" " + recharge + " "));
        }
    }

    @Test
    public void videoNotLoadedOrClosedEarlyGivesNoReward() throws Exception {
        ColoringActivity a = TestScreens.openPicture("pic_1.png").get();
        ConsumeLayout hint = button(a, R.id.hintBtn);
        String hints = a.getString(R.string.hint_added_last_part);

        // Closed before its reward: the cancel dialog.
        hint.setBadgeCount(0);
        hint.performClick();
        // The close callback is called without show ever running, which acts out a user who quits
        // before the reward.
        ad(a, RewardedType.HINT).getRewardedVideoAdListener().onRewardedVideoAdClosed();
        assertEquals(a.getString(R.string.app_rewarded_cancel, hints), message());
        assertEquals(0, hint.getCurrentBadgeValue());

        // Accepted twice: the first request takes the loaded video, the second finds none.
        hint.performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        hint.performClick();
        // Both dialogs are open before either is accepted, so both requests were made while the
        // badge was still 0.
        ok(first);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        TestScreens.idle(100);
        assertEquals(a.getString(R.string.app_rewarded_not_ready, hints), message());
        assertEquals(hint.getRewardedRechargeValue(), hint.getCurrentBadgeValue());
    }

    /**
     * Every third coloured zone shows the offer while a video is ready; it hides by itself, on a
     * tool's click or on leaving. Its click plays its video; the reward or a cancel starts a wait.
     */
    @Test
    public void offerShowsHidesAndPlaysItsVideo() throws Exception {
        ActivityController<ColoringActivity> controller = TestScreens.openPicture("pic_1.png");
        ColoringActivity a = controller.get();
        OfferLayout offer = a.findViewById(R.id.offerLayout);
        ConsumeLayout hint = button(a, R.id.hintBtn);
        // After 2 coloured zones the offer is still hidden, and the 3rd zone shows it.
        colour(a, 2);
        assertEquals(View.GONE, offer.getVisibility());
        colour(a, 1);
        assertEquals(View.VISIBLE, offer.getVisibility());
        // Eight seconds of looper time are enough for the shown offer to hide on its own.
        TestScreens.idle(8000);
        assertEquals(View.GONE, offer.getVisibility());

        colour(a, 3);
        // A click on a tool button hides an offer that was just shown.
        button(a, R.id.bombBtn).performClick();
        assertEquals(View.GONE, offer.getVisibility());

        colour(a, 3);
        int hints = hint.getCurrentBadgeValue();
        // Clicking the offer plays the OFFER video. After the posted reward, the hint badge must
        // rise by exactly the offer's badge value.
        offer.performClick();
        assertEquals(View.GONE, offer.getVisibility());
        TestScreens.idle(100);
        assertEquals(hints + offer.getBadgeValue(), hint.getCurrentBadgeValue());
        assertTrue(toast().contains(" " + offer.getBadgeValue() + " "));
        // After a reward the offer waits. Three zones right away leave it hidden, yet one zone
        // after 60 s of looper time shows it again.
        colour(a, 3);
        assertEquals(View.GONE, offer.getVisibility());
        TestScreens.idle(60000);
        colour(a, 1);
        assertEquals(View.VISIBLE, offer.getVisibility());

        TestScreens.idle(8000);
        // The offer is left to hide by itself, then its ad is closed without a reward. This must
        // bring up the cancel dialog and start the same 60 s wait.
        ad(a, RewardedType.OFFER).getRewardedVideoAdListener().onRewardedVideoAdClosed();
        assertEquals(a.getString(R.string.app_rewarded_cancel, a.getString(R.string.offer_added_last_part)), message());
        colour(a, 3);
        assertEquals(View.GONE, offer.getVisibility());
        TestScreens.idle(60000);
        colour(a, 1);
        assertEquals(View.VISIBLE, offer.getVisibility());
        // Pausing, stopping and destroying the screen must hide an offer that is showing.
        controller.pause().stop().destroy();
        assertEquals(View.GONE, offer.getVisibility());
    }

    private static ConsumeLayout button(ColoringActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Reports zones as coloured straight to the screen's colouring listener, passing null as the
     * zone, without touching the picture.
     */
    private static void colour(ColoringActivity a, int zones) {
        for (int i = 0; i < zones; i++) {
            a.getColoringListener().onZoneColored(null);
        }
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads the message of the latest dialog Robolectric recorded, whichever code opened it.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Walks three private fields by reflection. A renamed field fails with NoSuchFieldException,
     * and a type with no entry in cores passes null as the instance, which makes Field.get throw
     * NullPointerException.
     */
    private static RewardedVideoAd ad(ColoringActivity a, RewardedType type) throws Exception {
        Map<?, ?> cores = (Map<?, ?>) field(RewardedCommon.class, "cores", field(ColoringActivity.class, "rewardedAd", a));
        return (RewardedVideoAd) field(RewardedCore.class, "mRewardedVideoAd", cores.get(type));
    }

    /**
     * getDeclaredField finds only fields declared on owner itself, not inherited ones, so owner
     * must be the class that declares the field.
     */
    private static Object field(Class<?> owner, String name, Object of) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }
}
