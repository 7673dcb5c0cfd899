/*
 * Builds a consumable button from XML attributes (type, starting and limit values, countdown
 * length, recharge amount, counter flag) and the consume_layout views. Every badge change goes
 * through setBadgeCount, which calls checkForCallback: while the count is below the limit a
 * one-second tick counts down timerDuration seconds and then adds one, which checks again and
 * restarts if still below. A click passes type, count and active state to the ConsumeListener,
 * which must be set before the first click.
 */
package com.braveren.coloringlib.consume;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braveren.coloringlib.R;
import com.braveren.coloringlib.consume.listener.ConsumeListener;

/** A consumable's button: icon with its word, count badge, recharge countdown (m:ss) below the limit. */
public class ConsumeLayout extends FrameLayout {
    private final Runnable tick = this::tick;
    private final boolean enableCounter;
    private final int rewardedRechargeValue;
    private final TextView badge, timer;
    private final GradientDrawable icon;
    private ConsumeListener listener;
    private int startingValue, limitValue, timerDuration, count;
    /** Seconds left of the countdown, 0 while it does not run. */
    private int secondsLeft;

    public ConsumeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConsumeLayout);
        // The attribute holds the enum ordinal; missing means the first constant.
        ConsumeType type = ConsumeType.values()[a.getInt(R.styleable.ConsumeLayout_consumeType, 0)];
        startingValue = a.getInt(R.styleable.ConsumeLayout_badgeStartingValue, 0);
        limitValue = a.getInt(R.styleable.ConsumeLayout_badgeLimitValue, 0);
        timerDuration = a.getInt(R.styleable.ConsumeLayout_timerStartDuration, 0);
        rewardedRechargeValue = a.getInt(R.styleable.ConsumeLayout_rewardedRechargeValue, 0);
        enableCounter = a.getBoolean(R.styleable.ConsumeLayout_enableCounter, true);
        a.recycle();
        inflate(context, R.layout.consume_layout, this);
        TextView word = findViewById(R.id.consumeIcon);
        // The word is taken by ordinal from three words, so it follows the enum's declaration
        // order.
        word.setText(new String[]{"Hint", "Bomb", "Wand"}[type.ordinal()]);
        // mutate lets colour and stroke change on this button only, not on other users of the same
        // drawable.
        icon = (GradientDrawable) word.getBackground().mutate();
        badge = findViewById(R.id.consumeBadge);
        timer = findViewById(R.id.consumeTimer);
        setActiveState(true);
        setOnClickListener(v -> listener.onConsumeViewClick(type, count, isActivated()));
    }

    public void setConsumeMainColor(int color) {
        icon.setColor(color);
    }

    public void setConsumeListener(ConsumeListener listener) {
        this.listener = listener;
    }

    public void setBadgeCount(int count) {
        this.count = count;
        badge.setText(String.valueOf(count));
        // Without reset, a countdown already running keeps going.
        checkForCallback(false);
    }

    public int getBadgeStartingValue() {
        return startingValue;
    }

    public int getCurrentBadgeValue() {
        return count;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /** Inactive: faded, isActivated() false; a click still reports. */
    public void setActiveState(boolean active) {
        setActivated(active);
        setAlpha(active ? 1f : 0.4f);
    }

    public void setSelectedState(boolean selected) {
        setSelected(selected);
        icon.setStroke(selected ? (int) (4 * getResources().getDisplayMetrics().density) : 0, Color.BLACK);
    }

    public void timerReset() {
        checkForCallback(true);
    }

    public void decCount() {
        // The count never drops below zero here.
        if (count > 0) {
            setBadgeCount(count - 1);
        }
    }

    public void incCount(int value) {
        setBadgeCount(count + value);
    }

    public int getRewardedRechargeValue() {
        return rewardedRechargeValue;
    }

    public boolean isEnableCounter() {
        return enableCounter;
    }

    public void setBadgeStartingValue(int value) {
        startingValue = value;
    }

    public void setBadgeLimitValue(int value) {
        limitValue = value;
    }

    public void setTimerStartDuration(int seconds) {
        timerDuration = seconds;
    }

    public void resetConsume() {
        setBadgeCount(startingValue);
        timerReset();
    }

    /** Below the limit the countdown runs (reset: from its full duration); at the limit it stops. */
    public void checkForCallback(boolean reset) {
        // With limit 3, count 2 and 60 s: the countdown starts at 60, and at 0 incCount brings the
        // count to 3, which stops and hides it; from count 1 it would restart at 60. reset stops a
        // running countdown so it restarts from the full duration.
        if (reset || count >= limitValue) {
            stopTimer();
        }
        if (count < limitValue && secondsLeft == 0) {
            secondsLeft = timerDuration;
            postDelayed(tick, 1000);
        }
        showTimer();
    }

    private void tick() {
        // The last tick does not repost and leaves secondsLeft at 0, so the checkForCallback
        // reached through incCount can start a fresh countdown.
        if (--secondsLeft > 0) {
            postDelayed(tick, 1000);
            showTimer();
        } else {
            incCount(1);
        }
    }

    private void showTimer() {
        timer.setVisibility(secondsLeft > 0 ? VISIBLE : GONE);
        // Shown as m:ss, e.g. 75 seconds reads "1:15".
        timer.setText(String.format("%d:%02d", secondsLeft / 60, secondsLeft % 60));
    }

    private void stopTimer() {
        removeCallbacks(tick);
        secondsLeft = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending tick; the countdown starts again from full on the next check.
        stopTimer();
    }
}
