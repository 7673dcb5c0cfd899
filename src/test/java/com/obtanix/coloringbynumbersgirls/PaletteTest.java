/*
 * Exercises the palette and the consumable tool buttons of the colouring screen on pic_1.png,
 * using simulated taps and Robolectric's looper clock. Each test opens the picture through
 * TestScreens, reads palette rows by adapter position with item, and taps picture coordinates that
 * tap converts to view coordinates. The checks cover items being selected, disabled and re-enabled
 * as their zones are painted and the picture is cleaned, item sizes when the picture loads early,
 * spent bombs refilling on a ten-minute countdown, and hint and bomb counts kept across a new
 * screen.
 */
package com.obtanix.coloringbynumbersgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braveren.coloringlib.TouchView;
import com.braveren.coloringlib.consume.ConsumeLayout;
import com.braveren.coloringlib.ui.palette.SelectionPalette;
import com.obtanix.coloringbynumbersgirls.rewarded.RewardedType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The palette and the consumable buttons on pic_1.png (200x240): sky (item 0), two suns (1), pink (2). */
@RunWith(RobolectricTestRunner.class)
public class PaletteTest {
    /**
     * The screen under test. Every test sets it before calling item or tap, since both read it.
     */
    private ColoringActivity act;

    @Test
    public void paletteFollowsThePainting() {
        act = TestScreens.openPicture("pic_1.png").get();
        ConsumeLayout hint = act.findViewById(R.id.hintBtn);
        assertFalse(hint.isActivated());
        item(2).performClick();
        assertTrue(item(2).isSelected() && hint.isActivated());
        tap(100, 168);
        // Pink is done: the selection wraps round to the sky, which the next tap paints.
        assertFalse(item(2).isEnabled() || item(2).isSelected());
        assertTrue(item(0).isSelected());
        tap(10, 10);
        assertTrue(item(1).isSelected() && item(1).isEnabled());
        // The two suns share item 1, so it stays enabled after the first sun is painted. The
        // second sun disables it and also switches the hint button off.
        tap(56, 60);
        assertTrue(item(1).isSelected() && item(1).isEnabled());
        tap(152, 60);
        assertFalse(item(1).isSelected() || item(1).isEnabled() || hint.isActivated());

        TestScreens.idle(3000);
        // clean raises a confirmation dialog. Pressing its positive button must re-enable all
        // three items, with none left selected.
        act.clean(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 3; i++) {
            assertTrue(item(i).isEnabled() && !item(i).isSelected());
        }
    }

    @Test
    public void itemsKeepTheirSizeWhenThePictureLoadsBeforeTheFirstLayout() {
        TestScreens.choosePicture("pic_1.png");
        // The activity is only created, and the picture is waited for, before start, resume and
        // visible run. The picture therefore arrives before the first layout, and items must still
        // take the palette's height as their side.
        ActivityController<ColoringActivity> c = Robolectric.buildActivity(ColoringActivity.class).create();
        TestScreens.waitLoaded(c.get());
        act = c.start().postCreate(null).resume().visible().get();
        int side = act.findViewById(R.id.selectionPalette).getHeight();
        // The check side > 0 rules out a palette that was never laid out, where every size would
        // be 0.
        assertTrue(side > 0 && item(2).getWidth() == side && item(2).getHeight() == side);
        item(2).performClick();
        tap(100, 168);
        assertFalse(item(2).isEnabled());
    }

    @Test
    public void bombsSpentComeBackOneByOneUpToTheLimit() {
        act = TestScreens.openPicture("pic_1.png").get();
        ConsumeLayout bomb = act.findViewById(R.id.bombBtn);
        TextView timer = bomb.findViewById(R.id.consumeTimer);
        // One click arms the bomb. The tap at (10, 230) spends it, deselects the button and starts
        // a countdown shown as minutes:seconds from 10:00.
        bomb.performClick();
        assertTrue(bomb.isSelected());
        tap(10, 230);
        assertFalse(bomb.isSelected());
        assertEquals("10:00", timer.getText().toString());
        TestScreens.idle(1000);
        assertEquals("9:59", timer.getText().toString());
        bomb.performClick();
        tap(56, 60);
        assertEquals(0, bomb.getCurrentBadgeValue());
        // The countdown began at the first bomb and 1 s has already passed. After 598 s more it
        // still has 1 s left and the badge stays 0. The next 1 s reaches 600 s, which refills one
        // bomb and restarts the display at 10:00.
        TestScreens.idle(598_000);
        assertEquals(0, bomb.getCurrentBadgeValue());
        TestScreens.idle(1000);
        assertEquals(1, bomb.getCurrentBadgeValue());
        assertEquals("10:00", timer.getText().toString());
        // A reward that reaches the limit stops the countdown.
        act.onRewardedComplete(RewardedType.BOMB);
        assertEquals(View.GONE, timer.getVisibility());
        // Twenty further minutes, two whole refill periods, leave the badge at 2, so 2 is the cap
        // that the reward reached.
        TestScreens.idle(1_200_000);
        assertEquals(2, bomb.getCurrentBadgeValue());
    }

    @Test
    public void countsSurviveLeavingAndComingBack() {
        ActivityController<ColoringActivity> c = TestScreens.openPicture("pic_1.png");
        act = c.get();
        item(1).performClick();
        act.findViewById(R.id.hintBtn).performClick();
        act.findViewById(R.id.bombBtn).performClick();
        // One hint click and one bomb are spent on the first sun before the screen is destroyed. A
        // fresh screen on the same picture must show the reduced counts, 2 hints and 1 bomb, so
        // these counts outlive the activity.
        tap(56, 60);
        c.pause().stop().destroy();
        act = TestScreens.openPicture("pic_1.png").get();
        assertEquals(2, ((ConsumeLayout) act.findViewById(R.id.hintBtn)).getCurrentBadgeValue());
        assertEquals(1, ((ConsumeLayout) act.findViewById(R.id.bombBtn)).getCurrentBadgeValue());
    }

    /**
     * Runs 100 ms of looper time so that pending palette updates are bound, then returns the row
     * view at that adapter position. It throws NullPointerException when no view holder exists for
     * the position.
     */
    private View item(int position) {
        TestScreens.idle(100);
        return ((SelectionPalette) act.findViewById(R.id.selectionPalette)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the picture point (px, py) through the TouchView, at the whole-picture zoom. */
    private void tap(float px, float py) {
        TouchView v = act.findViewById(R.id.coloringView);
        // Fits the 200x240 picture into the view at scale s and centres it. On a 400x600 view, s =
        // min(2, 2.5) = 2, the picture is 480 high with a 60 px top margin, and picture point
        // (100, 168) maps to view point (200, 396).
        float s = Math.min(v.getWidth() / 200f, v.getHeight() / 240f);
        float x = (v.getWidth() - 200 * s) / 2 + px * s, y = (v.getHeight() - 240 * s) / 2 + py * s;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
