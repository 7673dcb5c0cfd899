/*
 * Runs one coloring-by-numbers picture screen on top of the ColoringLib base activity, from
 * loading to finishing or resetting the picture. onCreate picks the picture model, wires views,
 * stored counters, ads and rewarded video, then starts InitGameAsync, whose progress and result
 * come back through the LoadingPictureObserver callbacks and lead to startGame. During play, the
 * coloring, consumable-button and palette listeners drive the hint, bomb and wand counters, the
 * offer banner and the end-of-picture sequence. Rewarded callbacks refill those counters, and
 * onPause writes the picture state and counters to storage.
 */
package com.obtanix.coloringbynumbersgirls;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.braveren.coloringlib.ColoringLib;
import com.braveren.coloringlib.MovingView;
import com.braveren.coloringlib.consume.ConsumeLayout;
import com.braveren.coloringlib.consume.ConsumeType;
import com.braveren.coloringlib.consume.listener.ConsumeListener;
import com.braveren.coloringlib.consume.listener.ConsumeListenerAdapter;
import com.braveren.coloringlib.model.ImageModel;
import com.braveren.coloringlib.observers.ColoringListener;
import com.braveren.coloringlib.observers.ColoringListenerAdapter;
import com.braveren.coloringlib.observers.ItemStuff;
import com.braveren.coloringlib.observers.LoadingPictureObserver;
import com.braveren.coloringlib.ui.palette.PaletteItemView;
import com.braveren.coloringlib.ui.palette.PaletteListener;
import com.braveren.coloringlib.utils.FileUtil;
import com.braveren.coloringlib.utils.XMLMonk;
import com.obtanix.coloringbynumbersgirls.analytics.Analytics;
import com.obtanix.coloringbynumbersgirls.analytics.FlurryLogSend;
import com.obtanix.coloringbynumbersgirls.dialog.DefaultDialog;
import com.obtanix.coloringbynumbersgirls.dialog.IDefaultDialogCallback;
import com.obtanix.coloringbynumbersgirls.dialog.RewardedCancelDialog;
import com.obtanix.coloringbynumbersgirls.dialog.RewardedNotReadyDialog;
import com.obtanix.coloringbynumbersgirls.imageloader.ImageModelCustom;
import com.obtanix.coloringbynumbersgirls.interstitial.InterstitialLoadDialog;
import com.obtanix.coloringbynumbersgirls.interstitial.InterstitialManager;
import com.obtanix.coloringbynumbersgirls.offer.OfferLayout;
import com.obtanix.coloringbynumbersgirls.offer.OfferListener;
import com.obtanix.coloringbynumbersgirls.rewarded.RewardedCommon;
import com.obtanix.coloringbynumbersgirls.rewarded.RewardedFactory;
import com.obtanix.coloringbynumbersgirls.rewarded.RewardedListener;
import com.obtanix.coloringbynumbersgirls.rewarded.RewardedType;
import com.obtanix.coloringbynumbersgirls.sound.Sound;
import com.obtanix.coloringbynumbersgirls.sound.SoundType;
import com.obtanix.coloringbynumbersgirls.ui.ConfettiParticle;
import com.obtanix.coloringbynumbersgirls.ui.PaletteRVAdapterCustom;
import com.obtanix.coloringbynumbersgirls.ui.ToastCustom;
import com.obtanix.coloringbynumbersgirls.util.ToolsManagerCustom;
import com.obtanix.coloringbynumbersgirls.util.VibrationUtils;
import com.piupiuapps.feature.billing.listener.BillingListener;
import com.piupiuapps.feature.billing.listener.BillingListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that hosts the coloring view and reacts to both rewarded-video results and
 * picture-loading progress; most behaviour is split across the listener fields declared further
 * down.
 */
public class ColoringActivity extends ColoringLib implements RewardedListener, LoadingPictureObserver {

    /**
     * Hint, bomb and wand buttons bound by ButterKnife; each keeps its own badge counter, which is
     * written to preferences under the matching key field.
     */
    @BindView(R.id.hintBtn) ConsumeLayout btnHint;
    @BindView(R.id.bombBtn) ConsumeLayout btnBomb;
    @BindView(R.id.wandBtn) ConsumeLayout btnWand;
    private ImageView bombHitSplash;
    /**
     * Layout params of the bomb splash, held once and reused so each bomb hit only moves the
     * margins before reapplying them.
     */
    private RelativeLayout.LayoutParams bombHitSplashLParams;
    /**
     * Scale and fade animations played together on the bomb splash; built once in
     * initBombSplashAnimation.
     */
    private AnimationSet mAnimationSet;
    private RelativeLayout btnZoom;
    private TextView pictureTitle;
    private SharedPreferences prefs;
    /**
     * One editor shared by saveCounters and consumersSubscribe, so values put by one are committed
     * together with the other's writes.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Preference keys for the three counters, read from string resources in initPreference; they
     * must be set before initConsumers reads badge values.
     */
    private String hintPrefsKey;
    private String bombPrefsKey;
    private String wandPrefsKey;
    private OfferLayout offerLayout;
    private PaletteItemView paletteItemViewZoom;
    private PaletteItemView paletteItemViewHome;
    private ImageModelCustom imageModelCustom;
    private DefaultDialog cleanDialog;
    /**
     * Loading task kept so cancelTask can stop it when the user leaves the screen.
     */
    private InitGameAsync initGameAsync;
    /**
     * Set once the subscriber limits have been applied, so a later billing callback does not apply
     * them a second time.
     */
    private boolean alreadyCheckSubscribe = false;
    /**
     * Slide wrappers around the palette and the share panel; endGame and clean swap which of the
     * two is on screen.
     */
    private MovingView paletteLayout;
    private MovingView shareLayout;
    /**
     * Rewarded-video helper from RewardedFactory; its rewarded type must be set before
     * showRewardedDialog so the matching branch of onRewardedComplete runs.
     */
    private RewardedCommon rewardedAd;
    private ProgressBar progressBar;
    private ConstraintLayout shareContainer;
    private RelativeLayout imageContainer;

    /**
     * Billing callback: on the first report of an active subscription it turns the app-wide ads
     * flag off and applies the subscriber counter limits.
     */
    private final BillingListener billingListener = new BillingListenerAdapter() {
        @Override
        public void onSubscribedSuccess(boolean isSubscribed, String productId) {
            if (isSubscribed && !alreadyCheckSubscribe) {
                MyApplication.getInstance().setShowAds(false);
                // The view work is posted to the UI thread; since the ads flag was just cleared,
                // initAds makes no banner request here, and consumersSubscribe swaps in the
                // subscriber limits.
                runOnUiThread(() -> {
                    initAds();
                    consumersSubscribe();
                });
                alreadyCheckSubscribe = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The picture model comes from the saved state after a restart, otherwise from the
        // application object, and is set before super.onCreate so it is already assigned when the
        // base class starts.
        if (savedInstanceState != null && savedInstanceState.containsKey("image_model")) {
            imageModel = (ImageModel) savedInstanceState.getParcelable("image_model");
        } else {
            imageModel = MyApplication.getInstance().getImageModel();
        }

        super.onCreate(savedInstanceState);

        // Ties the billing object to this activity's lifecycle.
        getLifecycle().addObserver(MyApplication.getInstance().getBilling());

        setContentView(R.layout.activity_coloring);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ButterKnife.bind(this);

        shareContainer = findViewById(R.id.shareContainer);
        pictureTitle = findViewById(R.id.pictureTitle);
        imageContainer = findViewById(R.id.imageContainer);

        bombHitSplash = findViewById(R.id.bombHitSplash);
        bombHitSplashLParams = (RelativeLayout.LayoutParams) bombHitSplash.getLayoutParams();
        // Splash animation and home icons are set up before initConsumers; initHomeIcon already
        // casts imageModel to ImageModelCustom, so imageModel must be non-null here.
        initBombSplashAnimation();
        initHomeIcon();

        api = "";
        progressBar = findViewById(R.id.loadingProgress);

        // Preferences and keys must exist before initConsumers, because the badge start values are
        // read from them; without prefs each button would start at 1.
        initPreference();

        // May show an interstitial or a dialog right away, even before the picture has loaded.
        showLoaderDialog();

        // initConsumers also assigns coloringView and palette, which the MovingView wrapper below
        // and the game start rely on.
        initConsumers();
        initRewarded();

        displaySize = new Point();
        // Screen size is read before MovingView objects are built, because both wrappers take it
        // to compute their slide distance.
        getWindowManager().getDefaultDisplay().getSize(displaySize);

        initGame();

        // The share panel carries the home-all-pictures and clean buttons with it when it slides.
        paletteLayout = new MovingView(palette, displaySize);
        shareLayout = new MovingView(shareContainer, displaySize);
        shareLayout.addChild(findViewById(R.id.homeAllPictures));
        shareLayout.addChild(findViewById(R.id.cleanBtn));

        initOffer();
    }

    @Override
    protected void onStart() {
        // The billing listener is registered before the base onStart, so a subscription result
        // arriving during start already reaches this screen.
        MyApplication.getInstance().getBilling().setBillingListener(billingListener);
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The model is saved under the same key onCreate reads; the cast assumes the model is
        // always an ImageModelCustom.
        if (imageModel != null) {
            outState.putParcelable("image_model", (ImageModelCustom) imageModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean isLoadWithGlitter() {
        // Glitter loading is used only when the app-wide ads flag is off.
        return !MyApplication.getInstance().getShowAds();
    }

    @Override
    protected int getFadeDuration() {
        return 100;
    }

    private void initBombSplashAnimation() {
        Animation animation_hit_explosion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hit_scale);
        Animation animation_fade_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

        // false makes each child keep its own interpolator; fillAfter keeps the end state of the
        // fade once the set finishes.
        mAnimationSet = new AnimationSet(false);
        mAnimationSet.addAnimation(animation_hit_explosion);
        mAnimationSet.addAnimation(animation_fade_out);
        mAnimationSet.setFillAfter(true);

        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The splash is only visible while the animation runs and is made invisible again
                // at its end.
                bombHitSplash.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bombHitSplash.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initPreference() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The editor is kept in a field for later writes; applying it here has no pending changes
        // to store.
        prefsEditor = prefs.edit();
        prefsEditor.apply();
        hintPrefsKey = getResources().getString(R.string.hint_prefs_key);
        bombPrefsKey = getResources().getString(R.string.bomb_prefs_key);
        wandPrefsKey = getResources().getString(R.string.wand_prefs_key);
    }

    private void showInterstitial() {
        // Interstitials are shown only while the app-wide ads flag is on.
        if (MyApplication.getInstance().getShowAds()) {
            InterstitialManager.getInstance(getApplicationContext()).showInterstitial(getActivity());
        }
    }

    private void showLoaderDialog() {
        // On the very first launch the flag is cleared in the package-named preferences and no ad
        // or dialog is shown; every later call goes on to the ad logic.
        if (getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getBoolean("isFirstLaunch", true)) {
            getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).edit().putBoolean("isFirstLaunch", false).apply();
            return;
        }

        // With a loaded interstitial and ads on, a loading dialog decides: its callback with true
        // closes the screen asking for the subscription offer, with false it shows the
        // interstitial. Otherwise showInterstitial is called, which again checks the ads flag.
        if (InterstitialManager.getInstance(getApplicationContext()).getInterstitial() != null && MyApplication.getInstance().getShowAds()) {
            InterstitialLoadDialog.createDialog().setDialogListener(showSubOffer -> {
                if (showSubOffer) {
                    finishWithParams();
                } else {
                    showInterstitial();
                }
            }).show(this);
        } else {
            showInterstitial();
        }
    }

    /**
     * Ends the screen with RESULT_OK and the extra show_sub_offer set to true, so the calling
     * activity can open the subscription offer.
     */
    private void finishWithParams() {
        Intent intent = new Intent();
        intent.putExtra("show_sub_offer", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved each time the screen pauses, which also covers leaving through goBack
        // or back press.
        savePictureData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (offerLayout != null){
            offerLayout.offerCancel();
        }
    }

    private void savePictureData() {
        // Picture state is written only after loading completes; the badge counters are saved in
        // every case.
        if (isLoadComplete()) {
            // The highlight is hidden before the small preview bitmap is saved.
            coloring.hideHighlight();
            saveMiniBitmap();
            // Online pictures store their XML under an "online_" prefix, so an online zone named z
            // is written as online_z and never mixes with a local z.
            if (imageModel.isOnline()) {
                WriteXML("online_");
            } else {
                WriteXML("");
            }
        }
        saveCounters();
    }

    private void initGame() {
        initGameAsync = new InitGameAsync(getApplicationContext(), this);
        // The thread-pool executor lets this load run alongside other AsyncTasks; its result comes
        // back through startGameFromAsync.
        initGameAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called when loading ends: true starts play, false shows the fallback background and, if the
     * base class says an online retry is possible, restores the spinner and runs initGame again.
     */
    @Override
    public void startGameFromAsync(boolean startGame) {
        if (startGame) {
            if (imageModel != null) {
                Analytics.getInstance(getApplicationContext(), new FlurryLogSend()).setFirstLevel(imageModel.getPicName());
            }
            startGame();
        } else {
            // Failed load: the back image replaces the spinner unless the retry below hides it
            // again.
            ImageView loadingBackImage = findViewById(R.id.loadingBackImage);
            loadingBackImage.setVisibility(View.VISIBLE);
            findViewById(R.id.loadingProgress).setVisibility(View.INVISIBLE);

            if (isTryLoadFromOnline()) {
                loadingBackImage.setVisibility(View.INVISIBLE);
                findViewById(R.id.loadingProgress).setVisibility(View.VISIBLE);
                initGame();
            }
        }
    }

    @Override
    public void onPreExecute() {}

    @Override
    public void onProgressUpdate(Integer... values) {
        // The bar may be null if a callback comes before it is looked up, so each access is
        // guarded.
        if (progressBar != null){
            progressBar.setProgress(values[0]);
        }
        // Both tests must hold, so indeterminate mode is turned off only from a value of 1000
        // upward; a value of 500 leaves the bar unchanged.
        if (values[0] >= 100 && values[0] >= 1000) {
            if (progressBar != null){
                progressBar.setIndeterminate(false);
            }
        }
    }

    @Override
    public void setMaxProgress(int maxPictureProgress) {
        if (progressBar != null){
            progressBar.setMax(maxPictureProgress);
        }
    }

    private void initOffer() {
        offerLayout = findViewById(R.id.offerLayout);
        // Offer banner callbacks: a click marks the reward as OFFER before the rewarded dialog
        // opens, so onRewardedComplete later credits the offer's badge value to the hint counter.
        offerLayout.setOfferListener(new OfferListener() {
            @Override
            public void onOfferClick(int rewardedValue) {
                rewardedAd.setRewardedType(RewardedType.OFFER);
                new FlurryLogSend().offerUse(imageModel.getPicName(), RewardedType.OFFER.toString());
                Sound.getInstance(getApplicationContext()).playSound(SoundType.CLICK);
                if (rewardedAd != null) {
                    rewardedAd.showRewardedDialog(getActivity());
                }
            }

            @Override
            public void onOfferShow(String offerType) {
                new FlurryLogSend().offerView(imageModel.getPicName(), offerType);
            }

            @Override
            public void onOfferHide(String offerType) {
                new FlurryLogSend().offerCancel(imageModel.getPicName(), offerType);
            }
        });
    }

    private void initConsumers() {

        // The model is cast to the app's own subclass to read the picture's main color used to
        // tint each button.
        ImageModelCustom iModelCustom = (ImageModelCustom) imageModel;

        btnHint.setConsumeMainColor(iModelCustom.getMainColor());
        btnHint.setConsumeListener(mConsumeListener);
        // Each button starts from its stored counter or, when none is stored, from its own
        // starting value.
        btnHint.setBadgeCount(getStartConsumeBadgeValue(btnHint, hintPrefsKey));

        btnBomb.setConsumeMainColor(iModelCustom.getMainColor());
        btnBomb.setConsumeListener(mConsumeListener);
        btnBomb.setBadgeCount(getStartConsumeBadgeValue(btnBomb, bombPrefsKey));

        btnWand.setConsumeMainColor(iModelCustom.getMainColor());
        btnWand.setConsumeListener(mConsumeListener);
        btnWand.setBadgeCount(getStartConsumeBadgeValue(btnWand, wandPrefsKey));

        // With ads on, the buttons only check their timers and the banner loads; without ads the
        // subscriber limits are applied now and the flag stops the billing callback from doing it
        // again.
        if (MyApplication.getInstance().getShowAds()) {
            checkConsume();
            initAds();
        } else {
            consumersSubscribe();
            alreadyCheckSubscribe = true;
        }

        coloringView = findViewById(R.id.coloringView);
        palette = findViewById(R.id.selectionPalette);
    }

    /**
     * Returns the stored counter for the key, falling back to the button's starting value; if
     * preferences are not loaded yet it returns 1.
     */
    private int getStartConsumeBadgeValue(ConsumeLayout consumeLayout, String prefsKey) {
        if (prefs != null) {
            return prefs.getInt(prefsKey, consumeLayout.getBadgeStartingValue());
        }
        return 1;
    }

    // Zooms once to the tutorial area when the matching color is picked on a tutorial picture
    private void initTutorial(int color) {
        if (imageModel.getPicName().equals("pic_36.png") && !prefs.getBoolean("isTutorial0Complete", false) && color == Color.parseColor("#FB88B0") ) {
            Point position = new Point(890, 1140);
            prefs.edit().putBoolean("isTutorial0Complete", true).apply();
            // Zooms to half of the maximum zoom around the given picture point.
            coloringView.zoomTo(1000f, coloringView.getMaxZoom() / 2f, position.x, position.y);
        }

        if (imageModel.getPicName().equals("pic_16.png") && !prefs.getBoolean("isTutorial1Complete", false) && color == Color.parseColor("#00FF6E") ) {
            Point position = new Point(490, 360);
            prefs.edit().putBoolean("isTutorial1Complete", true).apply();
            // The second tutorial zooms to a sixth of the maximum zoom around its own point.
            coloringView.zoomTo(1000f, coloringView.getMaxZoom() / 6f, position.x, position.y);
        }
    }

    /**
     * Writes the three current badge values under their keys; commit stores them synchronously, so
     * the values are on disk when the call returns.
     */
    private void saveCounters() {
        prefsEditor.putInt(hintPrefsKey, btnHint.getCurrentBadgeValue());
        prefsEditor.commit();
        prefsEditor.putInt(bombPrefsKey, btnBomb.getCurrentBadgeValue());
        prefsEditor.commit();
        prefsEditor.putInt(wandPrefsKey, btnWand.getCurrentBadgeValue());
        prefsEditor.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The load task is cancelled after the base back handling.
        cancelTask();
    }

    private void cancelTask() {
        if (initGameAsync == null) {
            return;
        }
        // cancel(false) does not interrupt a running background step; it only makes AsyncTask skip
        // onPostExecute, so startGameFromAsync is not reached through the normal result.
        initGameAsync.cancel(false);
    }

    private void initHomeIcon() {
        // One tap animation object is shared by the zoom and home buttons.
        final Animation tapAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tap_palette);

        imageModelCustom = (ImageModelCustom) imageModel;

        btnZoom = findViewById(R.id.zoomBtn);
        paletteItemViewZoom = btnZoom.getRootView().findViewById(R.id.backPaletteView);
        paletteItemViewZoom.setForwardCircleColor(imageModelCustom.getMainColor());

        RelativeLayout rl = findViewById(R.id.homeRoot);

        paletteItemViewHome = rl.getRootView().findViewById(R.id.piv_btn_home_back);
        paletteItemViewHome.setForwardCircleColor(imageModelCustom.getMainColor());

        // The zoom button acts on the first touch down and consumes the event; other touch actions
        // fall through.
        btnZoom.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                onZoomButtonClick();
                view.startAnimation(tapAnimation);
                return true;
            }
            return false;
        });

        rl.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Home leaves the screen only when the tap animation ends; the listener removes
                // itself first so a later zoom tap, which reuses the same animation, does not also
                // trigger goBack.
                tapAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tapAnimation.setAnimationListener(null);
                        goBack(view);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(tapAnimation);
                return true;
            }
            return false;
        });
    }

    /**
     * Plays a click, stops the loading task and finishes; the picture is saved by onPause on the
     * way out.
     */
    public void goBack(View v) {
        Sound.getInstance(getApplicationContext()).playSound(SoundType.CLICK);
        cancelTask();
        finish();
    }

    protected void WriteXML(String xmlPrefix) {
        // The node list is built by the base class from the current coloring state; the file name
        // is the given prefix followed by the zone name.
        ArrayList stateList = buildXMLNodes();
        new XMLMonk().writeXML(getApplicationContext(), xmlPrefix + imageModel.getZoneName(), null, stateList);
    }

    /**
     * true hides the title and gives the image container fresh full-size params placed above the
     * palette, dropping any earlier below-title rule; false shows the title and adds above-share
     * and below-title rules to the existing params.
     */
    private void changePictureParamsForEnd(boolean hideTitle) {
        if (hideTitle) {
            pictureTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            containerParams.addRule(RelativeLayout.ABOVE, palette.getId());
            imageContainer.setLayoutParams(containerParams);
        } else {
            pictureTitle.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            containerParams.addRule(RelativeLayout.ABOVE, shareContainer.getId());
            containerParams.addRule(RelativeLayout.BELOW, pictureTitle.getId());
            imageContainer.setLayoutParams(containerParams);
        }
    }

    private void startGame() {
        // An already finished picture opens straight into the end state with the share panel up
        // and the tools hidden; otherwise the palette slides up and play is enabled.
        if (coloring.checkColorsEnd()) {
            shareLayout.show();
            shareLayout.moveUp();
            coloringView.setEnabled(false);

            btnHint.hide();
            btnBomb.hide();
            btnWand.hide();
            paletteItemViewHome.setForwardCircleColor(getResources().getColor(R.color.finalHomeProgressWheelColor));

            changePictureParamsForEnd(false);
        } else {
            coloringView.setEnabled(true);
            paletteLayout.show();
            paletteLayout.moveUp();
            // The hint stays inactive until a palette color is picked, since the palette listener
            // switches it on.
            btnHint.setActiveState(false);
            btnBomb.show();
            btnWand.show();
            // The bomb timer is reset only while the bomb counter is not zero.
            if (btnBomb.getCurrentBadgeValue() != 0) {
                btnBomb.timerReset();
            }
        }
        // Set in both cases, so a finished picture that is cleaned can be coloured again.
        initCustomPalette();
    }

    /**
     * Replaces the palette adapter with the app's own, configured with click animation and
     * progress wheel and without checkers, then hooks the palette listener.
     */
    private void initCustomPalette() {
        PaletteRVAdapterCustom customAdapter = new PaletteRVAdapterCustom(palette.getPaletteButtonModels(false));
        customAdapter.setAnimationClick(true);
        customAdapter.setColoringChecker(false);
        customAdapter.setProgressWheel(true);
        customAdapter.setCheckerVisible(false);
        palette.setCustomAdapter(customAdapter);
        palette.setPaletteListener(mPaletteListener);
    }

    /**
     * Runs when every color is done: logs the finish, resets the zoom, hides tools and offer, then
     * slides the palette down and the share panel up in sequence.
     */
    protected void endGame() {
        if (imageModel != null) {
            Analytics.getInstance(getApplicationContext(), new FlurryLogSend()).checkFirstLevelFinish(imageModel.getPicName());
        }
        Analytics.getInstance(getApplicationContext(), new FlurryLogSend()).finishPicture();

        onZoomButtonClick();

        btnHint.hide();
        btnBomb.hide();
        btnWand.hide();
        offerLayout.offerCancel();
        coloringView.setEnabled(false);

        // The share panel is shown only when the palette's slide-down animation ends, so the two
        // panels never move at once.
        paletteLayout.setListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                paletteLayout.disable();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                paletteLayout.hide();
                shareLayout.show();
                shareLayout.setListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Enabled both at once and again at the end of the slide-up, so the panel
                        // is usable whichever happens first.
                        shareLayout.enable();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                shareLayout.moveUp();
                shareLayout.enable();
                changePictureParamsForEnd(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The slide-down starts after the listener is set, so its start and end reach the listener
        // above.
        paletteLayout.moveDown();
        paletteLayout.disable();
        dropConfetti(null);
        // The home icon circle switches to the finished color, matching the state startGame uses
        // for completed pictures.
        paletteItemViewHome.setForwardCircleColor(getResources().getColor(R.color.finalHomeProgressWheelColor));
    }

    @Override
    protected ColoringListener getColoringListener() {
        return mColoringListener;
    }

    public void dropConfetti(View v) {
        Sound.getInstance(getApplicationContext()).playSound(SoundType.WIN);
        List<Integer> colors = new ArrayList<>();
        // Confetti uses the color of each group in the picture, so a picture with five groups
        // drops confetti in those five colors.
        for (int i = 0; i < coloring.getGroups().size(); i++) {
            colors.add(coloring.getGroups().get(i).getColor());
        }
        new ConfettiParticle().dropConfetti(colors, findViewById(R.id.viewKonfetti));
    }

    /**
     * Asks for confirmation, then resets the picture: tools and coloring come back, the share
     * panel slides down, and the palette slides up only after that finishes.
     */
    public void clean(View v) {
        Sound.getInstance(getApplicationContext()).playSound(SoundType.CLICK);

        cleanDialog = DefaultDialog.createDialog()
                .setMainText(getResources().getString(R.string.reset_message))
                .setOkText(getResources().getString(R.string.reset_yes))
                .setCancelText(getResources().getString(R.string.reset_no))
                .setDialogCallback(new IDefaultDialogCallback() {
                    @Override
                    public void onOkClick() {
                        Sound.getInstance(ColoringActivity.this).playSound(SoundType.CLICK);
                        cleanDialog.dismiss();
                        // The coloring is reset and redrawn only if it exists; the title is hidden
                        // again for play.
                        if (coloring != null) {
                            coloringView.setEnabled(true);
                            btnHint.show();
                            btnBomb.show();
                            btnWand.show();
                            resetColoring();
                            updColoringView();
                            changePictureParamsForEnd(true);
                        }
                        // The palette is shown and slid up only once the share panel's slide-down
                        // ends.
                        shareLayout.setListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                shareLayout.disable();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shareLayout.hide();
                                shareLayout.disable();

                                paletteLayout.setListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        paletteLayout.enable();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                paletteLayout.show();
                                paletteLayout.moveUp();
                                paletteLayout.enable();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        shareLayout.moveDown();
                        shareLayout.disable();
                        // After a reset no color is picked, so the hint starts inactive again.
                        btnHint.setActiveState(false);

                        // The home circle returns to the picture's main color from the finished
                        // color.
                        paletteItemViewHome.setForwardCircleColor(imageModelCustom.getMainColor());
                        Toast.makeText(getApplicationContext(), ColoringActivity.this.getString(R.string.reset_done_message), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancelClick() {
                        Sound.getInstance(getApplicationContext()).playSound(SoundType.CLICK);
                        cleanDialog.dismiss();
                    }
                });
        cleanDialog.show(this);
    }

    private final ColoringListener mColoringListener = new ColoringListenerAdapter() {

        @Override
        public void onAllColorsDisabled() {
            super.onAllColorsDisabled();
            // All colors done triggers the end sequence.
            endGame();
        }

        @Override
        public void onOneColorDisabled() {
            super.onOneColorDisabled();
            Sound.getInstance(getApplicationContext()).playSound(SoundType.COLOR_WIN);
        }

        @Override
        public void onColoringFirstStart() {
            super.onColoringFirstStart();
            Analytics.getInstance(ColoringActivity.this, new FlurryLogSend()).startNewPicture();
        }

        @Override
        public void onColoringStart() {
            super.onColoringStart();
            // The loading background is removed once coloring starts.
            findViewById(R.id.loadingBack).setVisibility(View.GONE);
        }

        @Override
        public void hitPoint(ItemStuff stuffItem, PointF pointF, boolean isAlreadyColored) {
            super.hitPoint(stuffItem, pointF, isAlreadyColored);
            if (!isAlreadyColored) {
                switch ((ConsumeType) stuffItem) {
                    case HINT:
                        break;
                    case BOMB:
                        btnBomb.decCount();
                        new VibrationUtils(ColoringActivity.this).vibrate();
                        // The splash is centered on the hit point: with x 300 and width 120, the
                        // left margin is 300 - 60 = 240.
                        bombHitSplashLParams.leftMargin = (int) (pointF.x - bombHitSplash.getWidth() / 2);
                        bombHitSplashLParams.topMargin = (int) (pointF.y - bombHitSplash.getHeight() / 2);
                        bombHitSplash.setLayoutParams(bombHitSplashLParams);
                        bombHitSplash.startAnimation(mAnimationSet);
                        break;
                    case MAGIC_WAND:
                        btnWand.decCount();
                        break;
                }
            }
        }

        @Override
        public void onZoneColored(ItemStuff stuffs) {
            super.onZoneColored(stuffs);
            // Each newly colored zone tells the offer banner whether a rewarded video is loaded,
            // then counts the zone.
            if (rewardedAd != null) {
                offerLayout.setRewardedAdReady(rewardedAd.isRewardLoaded());
                offerLayout.coloredZoneOfPicture();
            }
        }

        @Override
        public void getMainColorOfPicture(int mainColor) {
            super.getMainColorOfPicture(mainColor);
            // Title and offer banner take the model's main color, and the title text comes from
            // the model.
            ImageModelCustom custom = (ImageModelCustom) imageModel;
            offerLayout.setOfferMainColor(custom.getMainColor());
            if (pictureTitle != null) {
                pictureTitle.setTextColor(custom.getMainColor());
                pictureTitle.setText(custom.getPictureTitle());
            }
        }

        @Override
        public void buttonZoomVisibility(boolean visibility) {
            super.buttonZoomVisibility(visibility);
            // Visibility and clickability change only when the state differs, so repeated calls do
            // nothing.
            if (visibility) {
                if (btnZoom.getVisibility() == View.VISIBLE) {
                    return;
                }
                btnZoom.setVisibility(View.VISIBLE);
                btnZoom.setClickable(true);
            } else {
                if (btnZoom.getVisibility() == View.INVISIBLE) {
                    return;
                }
                btnZoom.setVisibility(View.INVISIBLE);
                btnZoom.setClickable(false);
            }
        }

        @Override
        public void setSelectedState(ItemStuff stuffs, boolean state) {
            super.setSelectedState(stuffs, state);
            String resultToast = "";
            switch ((ConsumeType) stuffs) {
                case HINT:
                    btnHint.setSelectedState(state);
                    break;
                case BOMB:
                    btnBomb.setSelectedState(state);
                    resultToast = getResources().getString(R.string.bomb_selected);
                    break;
                case MAGIC_WAND:
                    btnWand.setSelectedState(state);
                    resultToast = getResources().getString(R.string.wand_selected);
                    break;
            }

            if (!state) {
                ToastCustom.getInstance(getApplicationContext()).closeToast();
            }
            if (state) {
                ToastCustom.getInstance(getApplicationContext()).showToast(resultToast, palette, Gravity.NO_GRAVITY);
            }
        }
    };

    private final ConsumeListener mConsumeListener = new ConsumeListenerAdapter() {

        @Override
        public void onConsumeViewClick(ConsumeType consumeType, int badgeValue, boolean isButtonActive) {
            super.onConsumeViewClick(consumeType, badgeValue, isButtonActive);
            Sound.getInstance(getApplicationContext()).playSound(SoundType.CLICK);
            offerLayout.offerCancel();
            if (badgeValue <= 0) {
                switch (consumeType) {
                    case HINT:
                        // The rewarded type is set before the dialog, so onRewardedComplete
                        // refills the right counter.
                        rewardedAd.setRewardedType(RewardedType.HINT);
                        break;
                    case BOMB:
                        rewardedAd.setRewardedType(RewardedType.BOMB);
                        break;
                    case MAGIC_WAND:
                        rewardedAd.setRewardedType(RewardedType.MAGIC_WAND);
                        break;
                }
                showRewardedDialog(consumeType);
            } else {
                offerLayout.offerCancel();
                String resultToast = "";
                switch (consumeType) {
                    case HINT:
                        // The hint is spent only while a palette color is active; otherwise the
                        // toast asks the user to pick a color first.
                        if (isButtonActive) {
                            onConsumeClick(consumeType, btnHint.isEnableCounter(), btnHint.getCurrentBadgeValue());
                            btnHint.decCount();
                            resultToast = getResources().getString(R.string.hint_find_color);
                        } else {
                            resultToast = getResources().getString(R.string.hint_choose_color);
                        }
                        ToastCustom.getInstance(getApplicationContext()).showToast(resultToast, palette, Gravity.NO_GRAVITY);
                        break;
                    case BOMB:
                        // Bomb and wand are not decremented here; hitPoint does that once they
                        // actually color a zone.
                        onConsumeClick(consumeType, btnBomb.isEnableCounter(), btnBomb.getCurrentBadgeValue());
                        break;
                    case MAGIC_WAND:
                        onConsumeClick(consumeType, btnWand.isEnableCounter(), btnWand.getCurrentBadgeValue());
                        break;
                }
            }
        }
    };

    private final PaletteListener mPaletteListener = new PaletteListener() {
        @Override
        public void onPaletteItemClick(int color, int paletteId, boolean isAutomatic) {
            // Selecting a color activates the hint button.
            onColorButtonClick(color);
            btnHint.setActiveState(true);
            // Only manual picks play a click and nudge the offer banner; automatic palette changes
            // skip both.
            if (!isAutomatic) {
                Sound.getInstance(getApplicationContext()).playSound(SoundType.CLICK);
                if (rewardedAd != null) {
                    offerLayout.setRewardedAdReady(rewardedAd.isRewardLoaded());
                    offerLayout.choosePaletteItem();
                }
            }
            initTutorial(color);
        }

        @Override
        public void allItemsInactive(boolean allInactive) {

            // The hint is usable only while at least one palette item is active.
            btnHint.setActiveState(!allInactive);
        }
    };

    private void initAds() {
        // The banner loads only while the ads flag is on; the listener only logs load results.
        if (MyApplication.getInstance().getShowAds()) {
            Log.w("Ads", "Banner Ad load.");
            AdView mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.w("Ads", "Banner Ad (Coloring) failed to load - Code: " + adError.getCode() + " - " + adError.getMessage());
                    super.onAdFailedToLoad(adError);
                }

                @Override
                public void onAdLoaded() {
                    Log.w("Ads", "Banner Ad load successfully.");
                    super.onAdLoaded();
                }
            });
            mAdView.loadAd(MyApplication.getInstance().getAdRequest());
        }
    }

    private void initRewarded() {
        // This activity is passed as the rewarded listener, so results arrive in the callbacks
        // below.
        rewardedAd = RewardedFactory.getRewarded(getApplicationContext(), this);
    }

    @Override
    public void onRewardedVideoLoaded(RewardedType rewardedType) {

    }

    @Override
    public void onRewardedComplete(RewardedType rewardedType) {
        // Each reward resets that button's timer, adds its recharge value to the counter and shows
        // the amount; OFFER instead adds the offer banner's badge value to the hint counter and
        // restarts the banner's timer.
        new FlurryLogSend().consumeBuy(rewardedType.toString(), imageModel.getPicName());
        switch (rewardedType) {
            case HINT:
                btnHint.timerReset();
                btnHint.incCount(btnHint.getRewardedRechargeValue());
                rewardedAd.showToast(palette, btnHint.getRewardedRechargeValue());
                break;
            case BOMB:
                btnBomb.timerReset();
                btnBomb.incCount(btnBomb.getRewardedRechargeValue());
                rewardedAd.showToast(palette, btnBomb.getRewardedRechargeValue());
                break;
            case MAGIC_WAND:
                btnWand.timerReset();
                btnWand.incCount(btnWand.getRewardedRechargeValue());
                rewardedAd.showToast(palette, btnWand.getRewardedRechargeValue());
                break;
            case OFFER:
                btnHint.timerReset();
                btnHint.incCount(offerLayout.getBadgeValue());
                offerLayout.setRewardedAdReady(false);
                offerLayout.startShowTimerAfterRewarded();
                rewardedAd.showToast(palette, offerLayout.getBadgeValue());
                break;
        }
    }

    @Override
    public void showRewardedDialog(RewardedType rewardedType) {
        // Hides the offer banner when a rewarded dialog opens.
        offerLayout.offerCancel();
    }

    @Override
    public void showCanceledRewardedDialog(RewardedType rewardedType) {
        // A cancelled offer video is logged and the banner's timer restarts; every cancellation
        // then shows the cancel dialog.
        if (rewardedType == RewardedType.OFFER) {
            new FlurryLogSend().offerCancel(imageModel.getPicName(), rewardedType.toString());
            offerLayout.setRewardedAdReady(false);
            offerLayout.startShowTimerAfterRewarded();
        }
        RewardedCancelDialog.createDialog().setRewardedType(rewardedType).show(this);
    }

    @Override
    public void showVideoNotReadyDialog(RewardedType rewardedType) {
        RewardedNotReadyDialog.createDialog().setRewardedType(rewardedType).show(this);
    }

    public void save(View v) {
        Sound.getInstance(getApplicationContext()).playSound(SoundType.CLICK);
        save();
    }

    /**
     * Hands the current coloring bitmap to the save tool.
     */
    private void save() {
        new ToolsManagerCustom(this).save(coloring.getBitmap());
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only results with request code 456 are handled here; if granted, the save is retried;
        // any other code goes to the base class.
        if (requestCode == 456) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileUtil.setPermissionWriteGranted(true);
                save();
            } else {
                FileUtil.setPermissionWriteGranted(false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Applies subscriber starting values, limits and timer lengths from the subscription
     * resources. The consume_sub flag defaults to true, so the first subscribed run resets all
     * three counters once and then clears the flag.
     */
    private void consumersSubscribe() {
        boolean consumeSub = prefs.getBoolean("consume_sub", true);
        btnHint.setBadgeStartingValue(getResources().getInteger(R.integer.hint_badge_starting_value_sub));
        btnHint.setBadgeLimitValue(getResources().getInteger(R.integer.hint_badge_limit_value_sub));
        btnHint.setTimerStartDuration(getResources().getInteger(R.integer.hint_timer_starting_value_sub));

        btnBomb.setBadgeStartingValue(getResources().getInteger(R.integer.bomb_badge_starting_value_sub));
        btnBomb.setBadgeLimitValue(getResources().getInteger(R.integer.bomb_badge_limit_value_sub));
        btnBomb.setTimerStartDuration(getResources().getInteger(R.integer.bomb_timer_starting_value_sub));

        btnWand.setBadgeStartingValue(getResources().getInteger(R.integer.wand_badge_starting_value_sub));
        btnWand.setBadgeLimitValue(getResources().getInteger(R.integer.wand_badge_limit_value_sub));
        btnWand.setTimerStartDuration(getResources().getInteger(R.integer.wand_timer_starting_value_sub));
        if (consumeSub) {
            btnHint.resetConsume();
            btnBomb.resetConsume();
            btnWand.resetConsume();

            prefsEditor.putBoolean("consume_sub", false);
            prefsEditor.apply();
        }

        // The new counters are saved at once and the buttons check their timers.
        saveCounters();
        checkConsume();
    }

    private void checkConsume() {
        // Guards against a call before ButterKnife has bound the buttons.
        if (btnHint != null && btnBomb != null && btnWand != null) {
            btnHint.checkForCallback(false);
            btnBomb.checkForCallback(false);
            btnWand.checkForCallback(false);
        }
    }

    private void showRewardedDialog(ConsumeType consumeType) {
        // Every type opens the same dialog; which reward is granted depends on the type set
        // earlier on rewardedAd.
        switch (consumeType) {
            case HINT:
                rewardedAd.showRewardedDialog(getActivity());
                break;
            case MAGIC_WAND:
                rewardedAd.showRewardedDialog(getActivity());
                break;
            case BOMB:
                rewardedAd.showRewardedDialog(getActivity());
                break;
        }
    }

    /**
     * Returns this activity, for calls made from anonymous listeners where this refers to the
     * listener.
     */
    private Activity getActivity() {
        return this;
    }
}
