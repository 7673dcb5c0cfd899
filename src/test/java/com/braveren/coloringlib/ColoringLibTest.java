/*
 * Robolectric tests that open ColoringActivity on pic_1.png through TestScreens and drive it as a
 * user would. They pick palette entries by adapter position, tap points mapped from picture to
 * view coordinates, click buttons and step the lifecycle. They then check pixels, zone state,
 * visibilities and badge counts. The cases cover painting to the end, hint, bomb and wand charges,
 * saving on leave and restoring, clean and save to storage, sharing and rating, and zone detection
 * on a tiny bitmap. act is reset by every open and after recreate.
 */
package com.braveren.coloringlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braveren.coloringlib.consume.ConsumeLayout;
import com.braveren.coloringlib.utils.XMLMonk;
import com.obtanix.coloringbynumbersgirls.ColoringActivity;
import com.obtanix.coloringbynumbersgirls.R;
import com.obtanix.coloringbynumbersgirls.TestScreens;
import com.obtanix.coloringbynumbersgirls.util.ToolsManagerCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The colouring core on pic_1.png: sky (group 1), two suns (2), a pink block (3). */
@RunWith(RobolectricTestRunner.class)
public class ColoringLibTest {
    /**
     * GREY is the colour of an unpainted zone pixel and YELLOW the painted sun colour; both are
     * opaque ARGB values.
     */
    private static final int GREY = 0xFFE6E6E6, YELLOW = 0xFFFFD700;
    private ColoringActivity act;

    private ActivityController<ColoringActivity> open() {
        ActivityController<ColoringActivity> c = TestScreens.openPicture("pic_1.png");
        act = c.get();
        return c;
    }

    /**
     * Idles 100 ms first so the palette has bound its holders; findViewHolderForAdapterPosition
     * returns null for an unbound position.
     */
    private void pick(int position) {
        TestScreens.idle(100);
        act.palette.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the picture point (px, py) through the TouchView, at the whole-picture zoom. */
    private void tap(float px, float py) {
        // The mapping below assumes the whole picture fits the view and is centred, so it is only
        // valid at the starting zoom.
        TouchView v = act.coloringView;
        Coloring c = act.coloring;
        // Fit scale is the smaller ratio. For example, a 200×240 picture in a 400×400 view gives s
        // = 400/240 ≈ 1.67 and side margins of (400 − 333)/2 ≈ 33, so picture point (100, 168)
        // lands near view point (200, 280).
        float s = Math.min(v.getWidth() / (float) c.getWidth(), v.getHeight() / (float) c.getHeight());
        float x = (v.getWidth() - c.getWidth() * s) / 2 + px * s, y = (v.getHeight() - c.getHeight() * s) / 2 + py * s;
        // A DOWN and an UP at one point, with zero times, read as a single tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private int pixel(int x, int y) {
        return act.coloring.getBitmap().getPixel(x, y);
    }

    private int visibility(int id) {
        return act.findViewById(id).getVisibility();
    }

    private ConsumeLayout button(int id) {
        return act.findViewById(id);
    }

    @Test
    public void loadsThenPlainTapsPaintOnlyTheSelectedColourUntilTheEnd() {
        open();
        // Loading has finished by the time open returns, so the overlay is already gone.
        assertEquals(View.GONE, visibility(R.id.loadingBack));
        // Four zones in three groups, because both suns share one group.
        assertEquals(3, act.coloring.getGroups().size());
        assertEquals(4, act.coloring.getZoneCount());
        assertEquals(GREY, pixel(56, 60));
        TextView title = act.findViewById(R.id.pictureTitle);
        assertEquals("Sunny Day", title.getText().toString());
        assertEquals(0xFFFF4081, title.getCurrentTextColor());

        pick(1);
        // Picking position 1, the sun colour, marks its zones, so the sun pixel changes from plain
        // grey before any tap.
        assertNotEquals(GREY, pixel(56, 60));
        // A tap on the pink block while the sun colour is selected paints nothing.
        tap(100, 168);
        assertEquals(0, act.coloring.getColoredCount());
        tap(56, 60);
        assertEquals(YELLOW, pixel(56, 60));
        // The second sun completes its colour, and the next taps rely on the palette advancing by
        // itself, with the sky at (10, 10) last.
        tap(152, 60);
        tap(100, 168); // the palette moved on to pink
        tap(10, 10);
        assertTrue(act.coloring.checkColorsEnd());
        // The end screen appears only after a delay, so 3 s are idled before checking
        // visibilities.
        TestScreens.idle(3000);
        assertEquals(View.VISIBLE, visibility(R.id.shareContainer));
        assertNotEquals(View.VISIBLE, visibility(R.id.selectionPalette));
    }

    @Test
    public void hintBombAndWandSpendChargesOnlyWhenTheyPaint() {
        open();
        pick(1);
        button(R.id.hintBtn).performClick();
        TestScreens.idle(600);
        // After the hint the view is zoomed in and the two suns no longer match; onZoomButtonClick
        // then returns to the whole-picture zoom that tap assumes.
        assertTrue(act.coloringView.getZoom() > 1);
        assertNotEquals(pixel(56, 60), pixel(152, 60));
        act.onZoomButtonClick();
        TestScreens.idle(600);

        ConsumeLayout bomb = button(R.id.bombBtn), wand = button(R.id.wandBtn);
        // Bombing (10, 230) paints the sky zone that also covers (10, 10) but not the pink block,
        // leaving the badge at 1. Bombing the already painted sky again must not spend a charge.
        bomb.performClick();
        tap(10, 230);
        assertEquals(1, bomb.getCurrentBadgeValue());
        assertTrue(act.coloring.isZoneColored(act.coloring.zoneAt(10, 10)));
        assertFalse(act.coloring.isZoneColored(act.coloring.zoneAt(100, 168)));
        bomb.performClick();
        tap(10, 230);
        assertEquals(1, bomb.getCurrentBadgeValue());

        // The wand on one sun paints its whole colour group, so the other sun turns YELLOW too and
        // the wand badge drops to 0; painting pink then ends the picture.
        wand.performClick();
        tap(152, 60);
        assertEquals(0, wand.getCurrentBadgeValue());
        assertEquals(YELLOW, pixel(56, 60));
        tap(100, 168);
        assertTrue(act.coloring.checkColorsEnd());
    }

    @Test
    public void leavingSavesAndReopeningRestores() {
        ActivityController<ColoringActivity> c = open();
        pick(1);
        tap(56, 60);
        int sun = act.coloring.zoneAt(56, 60);
        // pause().stop() triggers the save: the coloured thumbnail pic_1m.png, and the coloured
        // zone IDs stored as strings under zones_pic_1.
        c.pause().stop();
        assertTrue(new File(act.getDir("bitmaps", 0), "pic_1m.png").exists());
        assertEquals(Arrays.asList(String.valueOf(sun)), new XMLMonk().readXML(act, "zones_pic_1"));
        c.destroy();

        c = open();
        assertTrue(act.coloring.isZoneColored(sun));
        assertEquals(YELLOW, pixel(56, 60));
        // recreate replaces the activity, so act is fetched again and loading is awaited before
        // checking the restored zone.
        c.recreate();
        act = c.get();
        TestScreens.waitLoaded(act);
        assertTrue(act.coloring.isZoneColored(sun));
        c.pause().stop().destroy();

        finishedPicture();
        assertEquals(View.VISIBLE, visibility(R.id.shareContainer));
        assertNotEquals(View.VISIBLE, visibility(R.id.selectionPalette));
    }

    private void finishedPicture() {
        // Stores all four zone IDs, 0 to 3, as coloured, so the next open starts with the picture
        // already complete.
        new XMLMonk().writeXML(org.robolectric.RuntimeEnvironment.getApplication(),
                "zones_pic_1", null, new ArrayList<>(Arrays.asList(0, 1, 2, 3)));
        open();
    }

    @Test
    public void cleanResetsAndSaveAsksThenWrites() {
        finishedPicture();
        // clean first asks for confirmation; the positive button resets every zone to grey.
        act.clean(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestScreens.idle(100);
        assertEquals(0, act.coloring.getColoredCount());
        assertEquals(GREY, pixel(56, 60));
        TestScreens.idle(500);
        pick(1);
        tap(56, 60);
        assertEquals(YELLOW, pixel(56, 60));

        act.save(null);
        // save only requests the storage permission, with code 456. Writing happens in
        // onRequestPermissionsResult once it is granted, leaving one file in the Pictures
        // subfolder named by saveFolderName.
        assertEquals(456, shadowOf(act).getLastRequestedPermission().requestCode);
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        act.onRequestPermissionsResult(456, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                act.getString(R.string.saveFolderName));
        assertEquals(1, dir.list().length);
        TestScreens.idle(100);
        // The confirmation is a Material snackbar, found by the library's text view ID in the
        // decor view.
        TextView bar = act.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(act.getString(R.string.save_image_snackbar), bar.getText().toString());
    }

    @Test
    public void toolsShareAndRate() {
        open();
        ToolsManagerCustom tools = new ToolsManagerCustom(act);
        // Both share overloads start a chooser intent, and rate shows an alert dialog.
        tools.share(act.coloring.getBitmap(), "pic_1", act.getPackageName());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(act).getNextStartedActivity().getAction());
        tools.share("title", "text");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(act).getNextStartedActivity().getAction());
        tools.rate();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** 4-connected zones of one opaque colour; black and transparent pixels are no zone. */
    @Test
    public void zonesAreFourConnectedRegionsOfOneColour() {
        // In this 5×3 grid the reds at the top left (3 px), top right (2 px), (2, 1) and (4, 2)
        // form four separate zones, because only edge neighbours join. The green pair forms the
        // fifth zone.
        int r = 0xFFFF0000, g = 0xFF00FF00, k = 0xFF000000;
        Bitmap b = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        b.setPixels(new int[]{
                r, r, k, r, r,
                r, k, r, k, 0,
                k, g, g, k, r}, 0, 5, 0, 0, 5, 3);
        Coloring c = new Coloring(b);
        assertEquals(5, c.getZoneCount());
        assertEquals(2, c.getGroups().size());
        assertEquals(r, c.getGroups().get(0).getColor());
        assertEquals(4, c.getGroups().get(0).getZones().size());
        assertEquals(c.zoneAt(0, 0), c.zoneAt(0, 1));
        // Black at (2, 0) and transparent 0 at (4, 1) belong to no zone, so zoneAt gives -1.
        assertEquals(-1, c.zoneAt(2, 0));
        assertEquals(-1, c.zoneAt(4, 1));
        // Black outlines keep their colour, while zone pixels such as the green at (2, 2) are
        // repainted grey.
        assertEquals(k, c.getBitmap().getPixel(2, 0));
        assertEquals(GREY, c.getBitmap().getPixel(2, 2));
        // Green is the second colour found scanning from the top left, so its zone carries number
        // 2.
        assertEquals(2, c.getZoneNumber(c.zoneAt(1, 2)));
        assertNotNull(c.getZoneLabelPoint(0));
    }
}
