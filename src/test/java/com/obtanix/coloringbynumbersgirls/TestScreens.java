/*
 * Helpers that bring the colouring screen up with its picture loaded and move Robolectric's
 * main-looper clock. openPicture sets the chosen image model on the application object, sets up
 * the activity, and then pumps the looper until the loading view is gone.
 */
package com.obtanix.coloringbynumbersgirls;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.braveren.coloringlib.model.ImageModel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Opens the colouring screen the way the selection screen does, and waits for its picture. */
public final class TestScreens {
    private TestScreens() {
    }

    public static ActivityController<ColoringActivity> openPicture(String picName) {
        choosePicture(picName);
        ActivityController<ColoringActivity> controller = Robolectric.buildActivity(ColoringActivity.class).setup();
        waitLoaded(controller.get());
        return controller;
    }

    /** Picks the picture for the next colouring screen, as the selection screen does. */
    public static void choosePicture(String picName) {
        // When no model has that name nothing is set, so the screen opens whatever picture was
        // chosen before. When several match, the last match wins.
        for (ImageModel model : MyApplication.getInstance().getImageModels()) {
            if (model.getPicName().equals(picName)) {
                MyApplication.getInstance().setImageModel(model);
            }
        }
    }

    /**
     * Polls against the wall clock, not the looper's, for up to 30 s. Each pass sleeps 10 ms and
     * runs the tasks due on the main looper, until the loading view is GONE.
     */
    public static void waitLoaded(ColoringActivity activity) {
        long end = System.currentTimeMillis() + 30000;
        while (activity.findViewById(R.id.loadingBack).getVisibility() != View.GONE) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("picture not loaded");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Moves the main looper's simulated clock ahead by ms and runs each task that falls due. With
     * 0 it runs only the tasks already due.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
