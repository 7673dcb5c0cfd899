/*
 * Wraps one configured confetti stream on a KonfettiView.
 */
package com.obtanix.coloringbynumbersgirls.ui;

import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class ConfettiParticle {
    /**
     * Streams confetti in the given colours from the top edge for three seconds.
     */
    public void dropConfetti(List<Integer> colors, KonfettiView konfettiView) {
        konfettiView.build()
                .addColors(colors)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(300, 3000L);
    }
}
