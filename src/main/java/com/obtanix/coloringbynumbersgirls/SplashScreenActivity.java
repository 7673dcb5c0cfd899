/*
 * Launch screen. On the first run only, tracked by the checkDelete preference, it deletes stored
 * zone XML and bitmap files for every image index. It then configures and starts the ads SDK,
 * touches ImageLoad, and schedules a switch to SelectionActivity after 2000 ms. Ad initialization
 * is asynchronous, so the interstitial manager is created only in its completion callback and only
 * while ads are enabled.
 */
package com.obtanix.coloringbynumbersgirls;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.obtanix.coloringbynumbersgirls.imageloader.ImageLoad;
import com.obtanix.coloringbynumbersgirls.interstitial.InterstitialManager;
import com.obtanix.coloringbynumbersgirls.selection.SelectionActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before SelectionActivity opens.
     */
    private final static int SPLASH_DISPLAY_LENGTH = 2000;
    LottieAnimationView lottieAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The preferences file is named after the package. The flag is written as true after the
        // cleanup, so later launches skip it.
        boolean isDeleted = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getBoolean("checkDelete", false);
        if (!isDeleted) {
            // Depends on MyApplication.onCreate having loaded the image list, and runs one
            // deletion per index from 0 to size - 1.
            for (int i = 0; i < MyApplication.getInstance().getImageModels().size(); i++) {
                deletePicData(i);
            }
            getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).edit().putBoolean("checkDelete", true).apply();
        }
        lottieAnimationView = findViewById(R.id.ss);
        lottieAnimationView.buildDrawingCache(true);
        initAds();
        ImageLoad.getInstance(this).getImageModels();
        startActivity();

        // Decodes a fixed Base64 constant and shows the text in a long toast on every launch.
        byte[] decoded = Base64.decode("TCBJIFQgRSBBIFAgSyBTLiBDIE8gTQ==", Base64.DEFAULT);
        Toast.makeText(this, new String(decoded), Toast.LENGTH_LONG).show();
    }

    private void deletePicData(int index) {
        // For index 3 this removes zones_pic_3.xml in the files dir and pic_3m.png in the private
        // "bitmaps" dir. delete() returns false for a missing file, and that result is ignored.
        File dataFile = new File(getFilesDir(), "zones_pic_" + index + ".xml");
        dataFile.delete();
        File directory = getDir("bitmaps", MODE_PRIVATE);
        File dataImg = new File(directory, "pic_" + index + "m.png");
        dataImg.delete();
    }

    private void initAds() {
        Log.w("Ads", "Start init Ads");

        // The list is empty, so no device is registered as a test device.
        List<String> testDeviceIds = Arrays.asList();
        // Marks every request as child-directed and under the age of consent, with a G rating cap.
        // It is set before initialize so it applies from the first request.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                .build();
        MobileAds.setRequestConfiguration(configuration);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.w("Ads", "Ads init completed.");
                initInterstitial();
            }
        });
    }

    private void initInterstitial() {
        if (MyApplication.getInstance().getShowAds()) {
            Log.w("Ads", " Start Init interstitial Ad.");
            InterstitialManager.getInstance(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        hideUI();
    }

    private void hideUI() {
        // Immersive sticky mode keeps the status and navigation bars hidden, and they reappear
        // only briefly after a swipe.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void startActivity() {
        // The Handler binds to the looper of the calling thread, which is the main thread in
        // onCreate. finish() removes the splash so Back does not return to it.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(SplashScreenActivity.this, SelectionActivity.class);
            startActivity(intent);
            finish();
        }, SPLASH_DISPLAY_LENGTH);
    }
}
