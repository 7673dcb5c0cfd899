/*
 * A singleton that stores progress counters and flags in preferences and forwards milestones to
 * FlurryLogSend; setFirstLevel must run before checkFirstLevelFinish can ever log.
 */
package com.obtanix.coloringbynumbersgirls.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's progress, kept in the "analytics" preferences and reported through FlurryLogSend.
 */
public class Analytics {
    private static Analytics instance;
    private final SharedPreferences prefs;
    private final FlurryLogSend logSend;

    private Analytics(Context context, FlurryLogSend logSend) {
        prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        this.logSend = logSend;
    }

    public static Analytics getInstance(Context context, FlurryLogSend logSend) {
        if (instance == null) {
            // The application context is kept so that no activity is held; the logSend from the
            // first call is kept and later ones are ignored.
            instance = new Analytics(context.getApplicationContext(), logSend);
        }
        return instance;
    }

    /**
     * Remembers the first picture ever opened.
     */
    public void setFirstLevel(String picName) {
        if (!prefs.contains("first_level")) {
            prefs.edit().putString("first_level", picName).apply();
        }
    }

    /**
     * Logs once, when the first picture ever opened is finished.
     */
    public void checkFirstLevelFinish(String picName) {
        // With no first level stored the comparison is false; the finished flag makes this log
        // happen at most once.
        if (picName.equals(prefs.getString("first_level", null)) && !prefs.getBoolean("first_level_finished", false)) {
            prefs.edit().putBoolean("first_level_finished", true).apply();
            logSend.firstLevelFinish(picName);
        }
    }

    public void finishPicture() {
        // Starts from 0, so the first finish stores and logs 1.
        int finished = prefs.getInt("finished_pictures", 0) + 1;
        prefs.edit().putInt("finished_pictures", finished).apply();
        logSend.pictureFinish(finished);
    }

    public void startNewPicture() {
        logSend.pictureStart();
    }
}
