/*
 * Process-wide sound player. The first getInstance builds a SoundPool with at most three streams
 * and loads the click, win and colour-win clips, keyed by SoundType. playSound plays the matching
 * clip once, at full volume and normal rate.
 */
package com.obtanix.coloringbynumbersgirls.sound;

import android.content.Context;
import android.media.SoundPool;

import com.obtanix.coloringbynumbersgirls.R;

import java.util.EnumMap;
import java.util.Map;

public class Sound {
    private static Sound instance;
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(3).build();
    private final Map<SoundType, Integer> soundIds = new EnumMap<>(SoundType.class);

    private Sound(Context context) {
        soundIds.put(SoundType.CLICK, soundPool.load(context, R.raw.click, 1));
        soundIds.put(SoundType.WIN, soundPool.load(context, R.raw.win, 1));
        soundIds.put(SoundType.COLOR_WIN, soundPool.load(context, R.raw.color_win, 1));
    }

    public static Sound getInstance(Context context) {
        if (instance == null) {
            // Built from the application context so the singleton never holds an activity; later
            // calls ignore their context.
            instance = new Sound(context.getApplicationContext());
        }
        return instance;
    }

    public void playSound(SoundType type) {
        // soundIds holds a key for every SoundType, so the lookup always finds a clip.
        soundPool.play(soundIds.get(type), 1f, 1f, 1, 0, 1f);
    }
}
