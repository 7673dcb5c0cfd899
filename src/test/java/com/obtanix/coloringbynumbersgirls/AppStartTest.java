package com.obtanix.coloringbynumbersgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtanix.coloringbynumbersgirls.selection.SelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app as the launcher does and prints the screen it reaches (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherSplashHandsOverToSelectionWithPictures() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        assertEquals(SplashScreenActivity.class.getName(), launchers.get(0).activityInfo.name);

        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TestScreens.idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity selection = Robolectric.buildActivity(SelectionActivity.class, next).setup().get();
        RecyclerView grid = findGrid(selection.getWindow().getDecorView());
        StringBuilder screen = new StringBuilder("Reached " + selection.getClass().getSimpleName() + ", pictures:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            screen.append(' ').append(MyApplication.getInstance().getImageModels().get(i).getPicName());
            TextView title = findText(grid.getChildAt(i));
            if (title != null) {
                screen.append(" \"").append(title.getText()).append('"');
            }
        }
        System.out.println(screen);
        assertEquals(MyApplication.getInstance().getImageModels().size(), grid.getChildCount());
    }

    private static RecyclerView findGrid(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView findText(android.view.View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
