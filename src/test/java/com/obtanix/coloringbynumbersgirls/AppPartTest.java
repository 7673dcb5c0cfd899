/*
 * Robolectric tests for the app's own screens: the selection grid against the pictures.txt list,
 * opening a picture and refreshing its thumbnail, the subscription offer sent back from colouring,
 * the interstitial that asks first, and the colouring screen's sound, toast, vibration and
 * confetti. They use the real application context and TestScreens helpers. They inspect shadows of
 * activities, dialogs, toasts, the SoundPool and the Vibrator.
 */
package com.obtanix.coloringbynumbersgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtanix.coloringbynumbersgirls.interstitial.InterstitialManager;
import com.obtanix.coloringbynumbersgirls.selection.SelectionActivity;
import com.obtanix.coloringbynumbersgirls.sound.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppPartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void gridShowsEveryPictureOfTheList() throws Exception {
        // Each line of pictures.txt is pipe-separated, with the title as its second field; the
        // grid needs one cell per line, in the same order.
        List<String> lines = new BufferedReader(new InputStreamReader(app.getAssets().open("pictures.txt")))
                .lines().collect(Collectors.toList());
        RecyclerView grid = Robolectric.buildActivity(SelectionActivity.class).setup().get().findViewById(R.id.appPictureGrid);
        // Counts laid-out children, so it holds only while every cell fits on the test screen.
        assertEquals(lines.size(), grid.getChildCount());
        for (int i = 0; i < lines.size(); i++) {
            assertEquals(lines.get(i).split("\\|")[1], ((TextView) grid.getChildAt(i).findViewById(R.id.appPictureTitle)).getText());
        }
    }

    @Test
    public void tapOpensPictureAndReturnShowsSavedThumbnail() throws Exception {
        ActivityController<SelectionActivity> controller = Robolectric.buildActivity(SelectionActivity.class).setup();
        SelectionActivity selection = controller.get();
        RecyclerView grid = selection.findViewById(R.id.appPictureGrid);
        assertEquals(50, thumbnail(grid).getWidth()); // pic_1.png, 200 px wide, decoded small
        grid.getChildAt(0).performClick();
        Intent started = shadowOf(selection).getNextStartedActivityForResult().intent;
        assertEquals(ColoringActivity.class.getName(), started.getComponent().getClassName());
        // The tap passes the picture through MyApplication rather than the intent.
        assertEquals("pic_1.png", MyApplication.getInstance().getImageModel().getPicName());

        // Coloring saves pic_1m.png; here a 600 px wide PNG stands in for it.
        try (InputStream in = app.getAssets().open("pic_2.png")) {
            Files.copy(in, new File(selection.getDir("bitmaps", Context.MODE_PRIVATE), "pic_1m.png").toPath());
        }
        // pause().resume() runs onResume's rebind, which now finds pic_1m.png and decodes it
        // unsampled, hence 600 px.
        controller.pause().resume();
        TestScreens.idle(100);
        assertEquals(600, thumbnail(grid).getWidth());
    }

    @Test
    public void subOfferRequestShowsOfferAndUnpaidOkKeepsAds() {
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        RecyclerView grid = selection.findViewById(R.id.appPictureGrid);
        grid.getChildAt(0).performClick();
        Intent started = shadowOf(selection).getNextStartedActivityForResult().intent;
        // Delivers the same result ColoringActivity sends, with show_sub_offer set, to trigger the
        // offer dialog.
        shadowOf(selection).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("show_sub_offer", true));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // No price is loaded under test, so the text without a price appears.
        assertEquals(selection.getString(R.string.app_offer_text), shadowOf(offer).getMessage());
        // OK only starts the purchase; with nothing bought, ads stay on and no subscription ID is
        // recorded.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestScreens.idle(100);
        assertTrue(MyApplication.getInstance().getShowAds());
        assertNull(MyApplication.getInstance().getCurrentSubscribeId());
    }

    @Test
    public void loadedInterstitialAsksFirstThenRemoveAdsOrWatch() {
        // Marks the app as not first launched and clears the InterstitialManager singleton, so a
        // fresh manager is built after the preference is set.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("isFirstLaunch", false).apply();
        ReflectionHelpers.setStaticField(InterstitialManager.class, "instance", null);
        InterstitialManager ads = InterstitialManager.getInstance(app);
        // The ad loads asynchronously: there is none right after creation, and one is ready once
        // the looper idles.
        assertNull(ads.getInterstitial());
        TestScreens.idle(100);
        assertNotNull(ads.getInterstitial());

        ColoringActivity coloring = TestScreens.openPicture("pic_1.png").get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(coloring.getString(R.string.app_interstitial_text), shadowOf(ask).getMessage());
        // The negative button finishes colouring with RESULT_OK and show_sub_offer, which
        // SelectionActivity turns into the offer dialog.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestScreens.idle(0);
        assertTrue(coloring.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coloring).getResultCode());
        assertTrue(shadowOf(coloring).getResultIntent().getBooleanExtra("show_sub_offer", false));

        coloring = TestScreens.openPicture("pic_1.png").get();
        // The positive button shows the ad instead of leaving: the screen stays open and the
        // manager gives up the shown interstitial.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // the click
        assertFalse(coloring.isFinishing());
        assertNull(ads.getInterstitial()); // shown
        TestScreens.idle(0);
        assertNotNull(ads.getInterstitial()); // the next one, loaded when the shown one closed
    }

    @Test
    public void coloringScreenSoundsToastVibrationAndConfetti() {
        ColoringActivity coloring = TestScreens.openPicture("pic_1.png").get();
        // Reads Sound's private soundPool by reflection so played resources can be checked;
        // clearPlayed drops sounds from opening.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(Sound.getInstance(app), "soundPool"));
        sounds.clearPlayed();

        coloring.findViewById(R.id.hintBtn).performClick();
        // With no colour chosen, the hint only shows a toast asking for one, along with the click
        // sound.
        assertEquals(coloring.getString(R.string.hint_choose_color), ((TextView) ShadowToast.getLatestToast().getView()).getText());
        assertTrue(sounds.wasResourcePlayed(R.raw.click));

        coloring.findViewById(R.id.bombBtn).performClick();
        View picture = coloring.findViewById(R.id.coloringView);
        // A bomb tap at the view's centre paints the background and vibrates for 100 ms.
        touch(picture, MotionEvent.ACTION_DOWN);
        touch(picture, MotionEvent.ACTION_UP);
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(sounds.wasResourcePlayed(R.raw.color_win)); // the sky, its colour's only zone

        // dropConfetti with a null argument still plays the win sound and starts a particle
        // system.
        coloring.dropConfetti(null);
        assertTrue(sounds.wasResourcePlayed(R.raw.win));
        assertFalse(((nl.dionsegijn.konfetti.KonfettiView) coloring.findViewById(R.id.viewKonfetti)).getActiveSystems().isEmpty());

        sounds.clearPlayed();
        // goBack plays the click and finishes the screen.
        coloring.goBack(null);
        assertTrue(sounds.wasResourcePlayed(R.raw.click));
        assertTrue(coloring.isFinishing());
    }

    private static android.graphics.Bitmap thumbnail(RecyclerView grid) {
        // First cell's image as a bitmap; the image view must hold a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.appPictureImage)).getDrawable()).getBitmap();
    }

    /** A touch at the view's centre, on pic_1.png's background zone. */
    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Coordinates are relative to the view, and the down time equals the event time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }
}
