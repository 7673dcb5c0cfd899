package com.obtanix.coloringbynumbersgirls.offer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtanix.coloringbynumbersgirls.R;
import com.obtanix.coloringbynumbersgirls.rewarded.RewardedType;

/**
 * A banner offering hints for a video. It shows after every few coloured zones while a video is
 * ready and no wait runs, and hides by itself after a while.
 */
public class OfferLayout extends FrameLayout {
    private static final String TYPE = RewardedType.OFFER.toString();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoHide = this::offerCancel;
    private final Runnable waitEnd = () -> waiting = false;
    private final TextView text;
    private OfferListener listener;
    private boolean rewardedAdReady;
    private boolean waiting;
    private int coloredZones;

    public OfferLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.offer_banner, this);
        text = (TextView) getChildAt(0);
        text.setText(getResources().getString(R.string.offer_text, getBadgeValue()));
        setOnClickListener(v -> {
            hide(false);
            listener.onOfferClick(getBadgeValue());
        });
    }

    public void setOfferListener(OfferListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the offer now; onOfferHide is told only if it was showing.
     */
    public void offerCancel() {
        hide(true);
    }

    private void hide(boolean tell) {
        handler.removeCallbacks(autoHide);
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (tell) {
                listener.onOfferHide(TYPE);
            }
        }
    }

    public void setRewardedAdReady(boolean ready) {
        rewardedAdReady = ready;
    }

    public void coloredZoneOfPicture() {
        coloredZones++;
        choosePaletteItem();
    }

    /**
     * Shows the offer once enough zones were coloured since it last showed, if it may show now.
     */
    public void choosePaletteItem() {
        if (coloredZones >= getResources().getInteger(R.integer.offer_zones_step) && rewardedAdReady
                && !waiting && getVisibility() != VISIBLE) {
            coloredZones = 0;
            setVisibility(VISIBLE);
            listener.onOfferShow(TYPE);
            handler.postDelayed(autoHide, getResources().getInteger(R.integer.offer_show_duration));
        }
    }

    public void setOfferMainColor(int color) {
        text.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public int getBadgeValue() {
        return getResources().getInteger(R.integer.offer_badge_value);
    }

    /**
     * The offer may not show again until this wait has passed.
     */
    public void startShowTimerAfterRewarded() {
        waiting = true;
        handler.removeCallbacks(waitEnd);
        handler.postDelayed(waitEnd, getResources().getInteger(R.integer.offer_wait_after_rewarded));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
