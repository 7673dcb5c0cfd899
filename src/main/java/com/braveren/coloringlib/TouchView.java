/*
 * Draws Coloring's bitmap scaled by baseScale × zoom and offset by ox, oy, where fit sets
 * baseScale so the whole picture fits the view. Pinch, one-finger drag and zoomTo all change zoom
 * or offset and then go through update, which clamps the offset and tells the listener when zoom
 * crosses 1. A touch that ends without a second finger and without leaving the touch slop becomes
 * a tap, mapped back to picture pixels. setColoring has to come before touches, and a listener has
 * to be set before zoom can change, since update calls it unchecked.
 */
package com.braveren.coloringlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

/** The picture fitted in the view, with pinch zoom and pan; taps are told in picture pixels. */
public class TouchView extends View {
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final ScaleGestureDetector scaleDetector;
    private TouchViewListener listener;
    private Coloring coloring;
    /** Fit scale, zoom relative to it, and the picture's top left corner in the view. */
    private float baseScale, zoom = 1f, ox, oy;
    private float downX, downY, lastX, lastY;
    private boolean zoomed, tap;
    private ValueAnimator zoomAnimator, sparkle;

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // k is the factor actually applied after clamping: zoom 7 and factor 1.5 give
                // clamp(10.5) = 8, so k = 8/7.
                float k = clampZoom(zoom * d.getScaleFactor()) / zoom;
                zoom *= k;
                // Keeps the picture point under the pinch focus fixed: its offset from the focus
                // is scaled by k.
                ox = d.getFocusX() - (d.getFocusX() - ox) * k;
                oy = d.getFocusY() - (d.getFocusY() - oy) * k;
                update();
                return true;
            }
        });
    }

    public interface TouchViewListener {
        /** A tap: x, y in picture pixels; viewPoint in this view's coordinates. */
        void onPictureTap(float x, float y, PointF viewPoint);

        /** true when the view leaves the whole-picture zoom, false when it returns to it. */
        void onZoomChanged(boolean zoomedIn);
    }

    public void setTouchViewListener(TouchViewListener listener) {
        this.listener = listener;
    }

    /** The picture to show; the view returns to the whole picture. */
    public void setColoring(Coloring coloring) {
        this.coloring = coloring;
        fit();
    }

    /** The picture's pixels changed. */
    public void refresh() {
        invalidate();
    }

    /** Shows the freshly loaded picture, with glitter or with a plain fade. */
    public void appear(boolean glitter, int fadeDurationMs) {
        setAlpha(0f);
        animate().alpha(1f).setDuration(fadeDurationMs);
        if (glitter) {
            sparkle = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
            sparkle.addUpdateListener(a -> invalidate());
            sparkle.start();
        }
    }

    /** Animates to zoom (1 = whole picture) centred on picture point (x, y) as far as the bounds allow. */
    public void zoomTo(float durationMs, float zoom, float x, float y) {
        // cx, cy are the picture point currently at the view's centre; the animation blends zoom
        // and that centre linearly towards the target, and update clamps each frame.
        float z0 = this.zoom, z1 = clampZoom(zoom), s = baseScale * z0;
        float cx = (getWidth() / 2f - ox) / s, cy = (getHeight() / 2f - oy) / s;
        if (zoomAnimator != null) {
            // Cancelling the running animator keeps two of them from writing zoom and offset at
            // once.
            zoomAnimator.cancel();
        }
        zoomAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration((long) durationMs);
        zoomAnimator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction(), g = 1f - f;
            this.zoom = z0 * g + z1 * f;
            float sc = baseScale * this.zoom;
            ox = getWidth() / 2f - (cx * g + x * f) * sc;
            oy = getHeight() / 2f - (cy * g + y * f) * sc;
            update();
        });
        zoomAnimator.start();
    }

    public float getMaxZoom() {
        return 8f;
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    private void fit() {
        if (coloring != null && getWidth() > 0) {
            // For a 1080×1920 view and a 1000×1000 picture, baseScale = min(1.08, 1.92) = 1.08.
            baseScale = Math.min(getWidth() / (float) coloring.getWidth(), getHeight() / (float) coloring.getHeight());
            zoom = 1f;
            update();
        }
    }

    private float clampZoom(float z) {
        return Math.max(1f, Math.min(getMaxZoom(), z));
    }

    /** Keeps the picture on screen (centred where it doesn't fill the view), tells zoom changes. */
    private void update() {
        float s = baseScale * zoom;
        ox = clamp(ox, getWidth(), coloring.getWidth() * s);
        oy = clamp(oy, getHeight(), coloring.getHeight() * s);
        // The listener hears only when zoom crosses 1, not on every change.
        if (zoomed != zoom > 1f) {
            zoomed = !zoomed;
            listener.onZoomChanged(zoomed);
        }
        invalidate();
    }

    private static float clamp(float o, float view, float picture) {
        // A picture no larger than the view is centred; a larger one is kept in [view − picture,
        // 0], e.g. view 1000 and picture 1500 allow ox from −500 to 0, so no gap shows at an edge.
        return picture <= view ? (view - picture) / 2f : Math.max(view - picture, Math.min(0f, o));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled() || coloring == null) {
            // Returning false leaves the touch unconsumed before loading or while disabled.
            return false;
        }
        scaleDetector.onTouchEvent(e);
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                tap = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tap = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // NaN makes the next move only record the position, so the remaining finger does
                // not jump the picture.
                lastX = Float.NaN; // the finger left starts a new pan
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves beyond the touch slop from where it went down, the gesture
                // stops being a tap and single-finger moves pan.
                tap &= Math.hypot(x - downX, y - downY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (e.getPointerCount() == 1 && !tap) {
                    if (!Float.isNaN(lastX)) {
                        ox += x - lastX;
                        oy += y - lastY;
                        update();
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Inverts the drawing mapping from view to picture pixels.
                float s = baseScale * zoom, px = (x - ox) / s, py = (y - oy) / s;
                if (tap && px >= 0 && py >= 0 && px < coloring.getWidth() && py < coloring.getHeight()) {
                    listener.onPictureTap(px, py, new PointF(x, y));
                }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = coloring == null ? null : coloring.getBitmap();
        if (bitmap == null) {
            return;
        }
        float s = baseScale * zoom;
        matrix.setScale(s, s);
        matrix.postTranslate(ox, oy);
        canvas.drawBitmap(bitmap, matrix, null);
        paint.setColor(Color.DKGRAY);
        for (int z = 0; z < coloring.getZoneCount(); z++) {
            // Text size is the zone's room scaled to screen and capped at 32 dp; below 8 dp the
            // number is skipped, so small zones show numbers only when zoomed in.
            float size = Math.min(coloring.getZoneLabelSize(z) * s, 32 * density);
            if (!coloring.isZoneColored(z) && size >= 8 * density) {
                PointF p = coloring.getZoneLabelPoint(z);
                paint.setTextSize(size);
                // Adding size / 3 lowers the baseline so the text sits roughly centred on the
                // label point.
                canvas.drawText(String.valueOf(coloring.getZoneNumber(z)), ox + p.x * s, oy + p.y * s + size / 3, paint);
            }
        }
        if (sparkle != null && sparkle.isRunning()) {
            paint.setColor(Color.WHITE);
            // While the glitter animator runs, each frame draws 40 white dots of 1 to 3 dp at
            // random spots over the picture.
            for (int i = 0; i < 40; i++) {
                canvas.drawCircle(ox + (float) Math.random() * bitmap.getWidth() * s,
                        oy + (float) Math.random() * bitmap.getHeight() * s, density * (1 + i % 3), paint);
            }
        }
    }
}
