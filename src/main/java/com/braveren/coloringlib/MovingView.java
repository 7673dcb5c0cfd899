/*
 * Slides a bar, together with the views added to it, vertically by the display height, and
 * switches visibility and enabled state for all of them at once.
 */
package com.braveren.coloringlib;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/** Slides a bar (with the views that go with it) in from below the screen and out again. */
public class MovingView {
    /**
     * Only its y is used, as the distance to slide.
     */
    private final Point displaySize;
    /** The bar, then its children. */
    private final List<View> views = new ArrayList<>();
    private Animation.AnimationListener listener;

    public MovingView(View view, Point displaySize) {
        this.displaySize = displaySize;
        views.add(view);
    }

    public void addChild(View child) {
        views.add(child);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void moveUp() {
        // Slides from one display height below the resting position up to rest.
        move(displaySize.y, 0);
    }

    public void moveDown() {
        move(0, displaySize.y);
    }

    public void enable() {
        setEnabled(true);
    }

    public void disable() {
        setEnabled(false);
    }

    public void setListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    private void move(float fromY, float toY) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(350);
        // fillAfter keeps the end position once the animation stops; only the bar, views.get(0),
        // is animated.
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        views.get(0).startAnimation(animation);
    }

    private void setVisibility(int visibility) {
        for (View v : views) {
            v.setVisibility(visibility);
        }
    }

    private void setEnabled(boolean enabled) {
        for (View v : views) {
            v.setEnabled(enabled);
            // Clickable is switched along with enabled, so a disabled view no longer takes clicks
            // either.
            v.setClickable(enabled);
        }
    }
}
