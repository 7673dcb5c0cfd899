/*
 * Launches the app through the package manager's launch intent and checks that the splash screen
 * finishes and hands over to the selection screen. The splash activity is built with that intent,
 * the main looper's clock is moved two seconds ahead, and the selection activity is built from the
 * intent the splash recorded as started next. The picture titles in the grid are then printed, and
 * the grid must hold one child per image model the application keeps.
 */
package com.obtanix.coloringbynumbersgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtanix.coloringbynumbersgirls.selection.SelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and prints the screen it reaches (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherSplashHandsOverToSelectionWithPictures() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        // Moves the main looper's simulated clock two seconds ahead so that any pending hand-over
        // posted by the splash screen can run before the started intent is read.
        TestScreens.idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        Activity selection = Robolectric.buildActivity(SelectionActivity.class, next).setup().get();
        RecyclerView grid = selection.findViewById(R.id.appPictureGrid);
        StringBuilder screen = new StringBuilder("Reached " + selection.getLocalClassName() + ", pictures:");
        // Only laid-out children of the RecyclerView are read, each through its title view.
        for (int i = 0; i < grid.getChildCount(); i++) {
            screen.append(" \"").append(((TextView) grid.getChildAt(i).findViewById(R.id.appPictureTitle)).getText()).append('"');
        }
        System.out.println(screen);
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MyApplication.getInstance().getImageModels().size(), grid.getChildCount());
    }
}
