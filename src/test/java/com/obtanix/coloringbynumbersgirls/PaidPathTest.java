/*
 * Drives the colouring screen's subscription path by calling its billing listener directly. With
 * pic_1.png open, ads and the banner are shown at first. A successful weekly subscription must
 * turn ads off and set both the hint badge and the saved hint preference to the subscriber
 * starting value. A second success, after one hint is spent, must leave the badge at that value
 * minus one, so the subscriber limits are applied only once.
 */
package com.obtanix.coloringbynumbersgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.braveren.coloringlib.consume.ConsumeLayout;
import com.piupiuapps.feature.billing.listener.BillingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The billing stand-in answers unpaid; the paid path is driven here, through the colouring
 * screen's own billing listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidPathTest {
    @Test
    public void subscribedTurnsAdsOffAndAppliesSubscriberLimitsOnce() {
        ColoringActivity a = TestScreens.openPicture("pic_1.png").get();
        assertTrue(MyApplication.getInstance().getShowAds());
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());

        // billingListener is private to the activity and is read by reflection, so renaming that
        // field breaks this test.
        BillingListener billing = ReflectionHelpers.getField(a, "billingListener");
        billing.onSubscribedSuccess(true, BuildConfig.SUBSCRIBE_1_WEEK_ID);
        TestScreens.idle(0);
        assertFalse(MyApplication.getInstance().getShowAds());
        ConsumeLayout hint = a.findViewById(R.id.hintBtn);
        int start = a.getResources().getInteger(R.integer.hint_badge_starting_value_sub);
        assertEquals(start, hint.getCurrentBadgeValue());
        assertEquals(start, PreferenceManager.getDefaultSharedPreferences(a).getInt(a.getString(R.string.hint_prefs_key), -1));

        hint.decCount();
        billing.onSubscribedSuccess(true, BuildConfig.SUBSCRIBE_1_WEEK_ID);
        TestScreens.idle(0);
        assertEquals(start - 1, hint.getCurrentBadgeValue());
    }
}
