/*
 * Holds the system Vibrator fetched once from the given context; vibrate uses its plain duration
 * call.
 */
package com.obtanix.coloringbynumbersgirls.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtils {
    private final Vibrator vibrator;

    public VibrationUtils(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * A short buzz of 100 ms.
     */
    public void vibrate() {
        vibrator.vibrate(100);
    }
}
