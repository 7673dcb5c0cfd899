/*
 * Process-wide state holder. On creation it sets up a subscription-only billing source for the
 * one-week no-ads product, publishes itself through a static instance, and loads the image models
 * from ImageLoad. Other code reads and swaps the current image, the image list, the ads flag and
 * the subscription id through plain getters and setters, with no synchronization. getAdRequest
 * builds a fresh AdMob request on each call.
 */
package com.obtanix.coloringbynumbersgirls;

import android.app.Application;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.braveren.coloringlib.model.ImageModel;
import com.obtanix.coloringbynumbersgirls.imageloader.ImageLoad;
import com.piupiuapps.feature.billing.BillingDataSource;

import java.util.ArrayList;
import java.util.Collections;

import kotlinx.coroutines.GlobalScope;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate only after initBilling returns, so getInstance() still returns null
     * while initBilling runs.
     */
    public static MyApplication instance;

    private ImageModel imageModel;
    /**
     * Starts as true until setShowAds changes it. SplashScreenActivity reads it to decide whether
     * to set up interstitials.
     */
    private boolean showAds = true;
    private String currentSubscribeId;

    private BillingDataSource billingDataSource;
    private ArrayList<ImageModel> imageModels;

    @Override
    public void onCreate() {
        super.onCreate();
        initBilling();
        instance = this;
        imageModels = ImageLoad.getInstance(getApplicationContext()).getImageModels();
    }

    private void initBilling() {
        // GlobalScope is passed as the scope, so billing work is not tied to any activity's
        // lifecycle.
        billingDataSource = BillingDataSource.getInstanceOnlySubscription(this, GlobalScope.INSTANCE, Collections.singletonList(BuildConfig.SUBSCRIBE_1_WEEK_ID));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public ArrayList<ImageModel> getImageModels() {
        return imageModels;
    }
    public void setImageModels(ArrayList<ImageModel> imageModels) {
        this.imageModels = imageModels;
    }
    public ImageModel getImageModel() {
        return imageModel;
    }
    public void setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
    }

    public AdRequest getAdRequest() {
        Bundle extras = new Bundle();
        // The G value caps the ad content rating, and npa "1" asks AdMob for non-personalized ads.
        extras.putString("max_ad_content_rating", "G");
        extras.putString("npa", "1");

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        return adRequestBuilder.build();
    }

    public boolean getShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public BillingDataSource getBilling() {
        return billingDataSource;
    }

    public String getCurrentSubscribeId() {
        return currentSubscribeId;
    }

    public void setCurrentSubscribeId(String currentSubscribeId) {
        this.currentSubscribeId = currentSubscribeId;
    }
}
