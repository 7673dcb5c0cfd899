/*
 * Drives TouchView with hand-built motion events on pic_1.png and on two tutorial pictures. touch
 * turns a flat list of x,y pairs into one MotionEvent with a pointer per pair, and pinch chains
 * such events into a two-finger spread along a horizontal line through the view's centre. The
 * tests check that pinching zooms up to the maximum and no further, that the zoom button brings
 * the zoom back to 1, that panning stops at the picture's edge, that a disabled view refuses
 * touches, and that a palette pick zooms in only the first time.
 */
package com.obtanix.coloringbynumbersgirls;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.View;

import com.braveren.coloringlib.TouchView;
import com.braveren.coloringlib.ui.palette.PaletteListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TouchViewTest {
    /**
     * Second finger down and up: pointer index 1 is packed into the action above
     * ACTION_POINTER_INDEX_SHIFT, marking pointer 1 as the one that changes.
     */
    private static final int PD = ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT;
    private static final int PU = ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT;
    /**
     * Picture point of the latest tap, written by the listener installed in the first test.
     */
    private PointF tap;

    @Test
    public void pinchAndPanZoomWithinBoundsAndZoomButtonReturns() {
        ColoringActivity a = TestScreens.openPicture("pic_1.png").get();
        TouchView v = a.findViewById(R.id.coloringView);
        View zoomBtn = a.findViewById(R.id.zoomBtn);
        float cy = v.getHeight() / 2f;
        // A spread from 200 to 300 px, a span ratio of 1.5, must zoom past 1.2 without reaching
        // the maximum. A spread to 5000 px must be clamped exactly to getMaxZoom.
        pinch(v, cy, 200, 300);
        assertTrue(v.getZoom() > 1.2f && v.getZoom() < v.getMaxZoom());
        assertEquals(View.VISIBLE, zoomBtn.getVisibility());
        pinch(v, cy, 200, 5000);
        assertEquals(v.getMaxZoom(), v.getZoom(), 0);
        // A press on the zoom button starts the return to the whole picture. Two seconds of looper
        // time finish it, bringing the zoom to 1 and hiding the button.
        touch(zoomBtn, ACTION_DOWN, 1, 1);
        TestScreens.idle(2000);
        assertEquals(1f, v.getZoom(), 0);
        assertEquals(View.INVISIBLE, zoomBtn.getVisibility());

        // Zoomed in and dragged far right, the picture's left edge stops at the view's left edge.
        pinch(v, cy, 200, 5000);
        touch(v, ACTION_DOWN, 10, cy);
        touch(v, ACTION_MOVE, 5000, cy);
        touch(v, ACTION_UP, 5000, cy);
        v.setTouchViewListener(new TouchView.TouchViewListener() {
            @Override
            public void onPictureTap(float x, float y, PointF viewPoint) {
                tap = new PointF(x, y);
            }

            @Override
            public void onZoomChanged(boolean zoomedIn) {
            }
        });
        // A tap at view x = 1 must map to picture x below 1, which shows the picture's left edge
        // was not dragged past the view's left edge.
        touch(v, ACTION_DOWN, 1, cy);
        touch(v, ACTION_UP, 1, cy);
        assertTrue(tap.x < 1);
        // A disabled view must not consume touches, so dispatchTouchEvent returns false.
        v.setEnabled(false);
        assertFalse(touch(v, ACTION_DOWN, 1, cy));
    }

    @Test
    public void tutorialZoomsOnFirstPickOnly() throws Exception {
        // Each call passes the colour to pick and the divisor of the maximum zoom that the first
        // pick must reach, for example max / 6 for pic_16.png.
        tutorial("pic_16.png", 0xFF00FF6E, 6);
        tutorial("pic_36.png", 0xFFFB88B0, 2);
    }

    /**
     * The palette listener is private and is read by reflection. The first pick must zoom to
     * getMaxZoom() / div within 1.5 s. After the zoom button resets the zoom to 1, the same pick
     * again must leave it at 1.
     */
    private void tutorial(String pic, int color, float div) throws Exception {
        ColoringActivity a = TestScreens.openPicture(pic).get();
        TouchView v = a.findViewById(R.id.coloringView);
        Field f = ColoringActivity.class.getDeclaredField("mPaletteListener");
        f.setAccessible(true);
        PaletteListener palette = (PaletteListener) f.get(a);
        palette.onPaletteItemClick(color, 0, true);
        TestScreens.idle(1500);
        assertEquals(v.getMaxZoom() / div, v.getZoom(), 0.001f);
        touch(a.findViewById(R.id.zoomBtn), ACTION_DOWN, 1, 1);
        TestScreens.idle(2000);
        palette.onPaletteItemClick(color, 0, true);
        TestScreens.idle(1500);
        assertEquals(1f, v.getZoom(), 0);
    }

    /** Two fingers on the view's centre line, spread from span d0 to d1. */
    private static void pinch(View v, float y, float d0, float d1) {
        float c = v.getWidth() / 2f;
        touch(v, ACTION_DOWN, c - d0 / 2, y);
        touch(v, PD, c - d0 / 2, y, c + d0 / 2, y);
        touch(v, ACTION_MOVE, c - d0 / 2 - 20, y, c + d0 / 2 + 20, y);
        touch(v, ACTION_MOVE, c - d1 / 2, y, c + d1 / 2, y);
        touch(v, PU, c - d1 / 2, y, c + d1 / 2, y);
        touch(v, ACTION_UP, c - d1 / 2, y);
    }

    /**
     * Builds one event with n = xy.length / 2 pointers, with ids 0 to n-1 and coordinates taken
     * from consecutive pairs, so an odd last value is dropped. Times are 0, x and y precision are
     * 1, and all other fields are 0. Returns whether the view consumed the event.
     */
    private static boolean touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return v.dispatchTouchEvent(obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
