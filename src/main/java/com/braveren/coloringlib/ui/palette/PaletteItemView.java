/*
 * Draws a palette button from the group given by bind and from the view's selected and enabled
 * states: an optional progress arc, a circle in the group colour, and the group's number or a tick
 * in dark or white.
 */
package com.braveren.coloringlib.ui.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.braveren.coloringlib.model.ColorGroup;

/**
 * A round colour button with its number (or a tick) and a progress wheel; selected: bigger,
 * outlined; disabled: faded. Without a group: a ring in the forward circle colour.
 */
public class PaletteItemView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int forwardColor = Color.DKGRAY;
    private ColorGroup group;
    private boolean wheel, tick;

    public PaletteItemView(Context context) {
        this(context, null);
    }

    public PaletteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setForwardCircleColor(int color) {
        forwardColor = color;
        invalidate();
    }

    void bind(ColorGroup group, boolean wheel, boolean tick) {
        this.group = group;
        this.wheel = wheel;
        this.tick = tick;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the smaller side and w a tenth of it: a 100 by 80 view gives centre (50, 40),
        // r 40, w 4.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy), w = r / 10;
        oval.set(cx - r + w, cy - r + w, cx + r - w, cy + r - w);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(w);
        if (group == null) {
            paint.setColor(forwardColor);
            canvas.drawOval(oval, paint);
            return;
        }
        if (wheel) {
            paint.setColor(Color.LTGRAY);
            canvas.drawOval(oval, paint);
            paint.setColor(forwardColor);
            // Sweeps clockwise from the top: 3 of 12 zones coloured gives 90 degrees.
            canvas.drawArc(oval, -90, 360f * group.getColoredCount() / group.getZones().size(), false, paint);
        }
        float fr = r * (isSelected() ? 0.75f : 0.6f);
        // The fill drawn next covers this ring's inner half, leaving a black outline.
        if (isSelected()) {
            paint.setColor(Color.BLACK);
            canvas.drawCircle(cx, cy, fr, paint);
        }
        int color = group.getColor();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Set after setColor, because setColor resets alpha from the colour.
        paint.setAlpha(isEnabled() ? 255 : 70);
        canvas.drawCircle(cx, cy, fr, paint);
        // Brightness with weights summing to 1000, against a threshold of 150000: yellow (255,
        // 255, 0) gives 225930 and dark text; blue (0, 0, 255) gives 29070 and white text.
        boolean light = !isEnabled() || Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 150000;
        paint.setColor(light ? Color.DKGRAY : Color.WHITE);
        if (tick) {
            canvas.drawLines(new float[]{cx - fr / 2, cy, cx - fr / 8, cy + fr / 3, cx - fr / 8, cy + fr / 3, cx + fr / 2, cy - fr / 3}, paint);
        } else {
            paint.setTextSize(fr);
            // Ascent is negative and descent positive, so subtracting half their sum centres the
            // text on cy.
            canvas.drawText(String.valueOf(group.getNumber()), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
