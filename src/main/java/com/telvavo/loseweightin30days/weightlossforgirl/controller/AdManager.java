/*
 * A process-wide singleton that places banner, native, interstitial and rewarded ads from Google
 * Mobile Ads and Facebook Audience Network. Before loading anything, most entry points check
 * connectivity, the paused flag and RemoteConfigManager, whose ads type ("admob", "fb", anything
 * else) picks the network. Interstitial entry points take a ScreenCallback that is invoked when
 * the ad closes, fails or is skipped, so the caller can continue navigation either way.
 * Interstitials are throttled by lastShownTime against a remote delay, and a loading view with a
 * five-second timeout covers the load-and-show paths. Rewarded ads always go through the single
 * AdMob rewarded instance and report through RewardCallback.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.RemoteConfigManager;
import com.telvavo.loseweightin30days.weightlossforgirl.util.NetworkUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup.LoadingView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

public class AdManager {

    private static final String TAG = "AdManager";
    /**
     * Created lazily by getInstance, so the ad objects, listeners and timestamps below are shared
     * by every screen that uses ads.
     */
    private static AdManager instance;
    /**
     * Replaced on every AdMob interstitial load; the show paths check isLoaded before using it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Destroyed by loadFacebookInterstitial before a new one takes its place.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Observers of the paused state; setPaused does not notify them, so the caller must call
     * notifyListeners itself.
     */
    private ArrayList<AdStateListener> listeners = new ArrayList<>();
    /**
     * When true, banner, native and interstitial requests are skipped; showRewarded does not check
     * it.
     */
    private boolean paused = false;
    /**
     * Epoch milliseconds of the last interstitial attempt or earned reward; starting at 0 means
     * the first interstitial request passes the cooldown check.
     */
    private long lastShownTime = 0;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Initializes Google Mobile Ads with the app id supplied by native code.
     */
    public void initAds(Context context) {
        MobileAds.initialize(context, StaticLibrary.getAppIdAdmod());
    }

    /**
     * Does nothing when the layout is null or the device is offline, when ads are paused or
     * disabled, or when the ads type is "local" or unknown. Both "admob" and "fb" load an AdMob
     * banner, and any exception is printed and ignored.
     */
    public void showBanner(Context context, RelativeLayout layout) {
        if (layout == null) return;
        try {
            if (NetworkUtil.hasAnyConnectedNetwork(context)) {
                if (isPaused()) return;
                if (RemoteConfigManager.getInstance().isAdsEnabled()) {
                    switch (RemoteConfigManager.getInstance().getAdsType()) {
                        case "admob":
                        case "fb": {
                            loadAdmobBanner(context, layout);
                            break;
                        }
                        case "local": {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a preloaded ad only; if none is ready it starts a load for next time and lets the
     * caller continue at once.
     */
    private void showAdmobInterstitial(final Context context, ScreenCallback callback) {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            loadAdmobInterstitial(context);
            if (callback != null) callback.OnChangeScreen();
            return;
        }

        // The listener is set just before showing, so closing the ad preloads the next one and
        // then continues the caller.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial(context);
                if (callback != null) {
                    callback.OnChangeScreen();
                }
            }
        });
        try {
            interstitialAd.show();
        } catch (Exception e) {
            e.printStackTrace();
            loadAdmobInterstitial(context);
            if (callback != null) {
                callback.OnChangeScreen();
            }
        }
    }

    /**
     * Starts a background load with no listener attached; the result is seen later only through
     * isLoaded in showAdmobInterstitial.
     */
    private void loadAdmobInterstitial(Context context) {
        try {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(StaticLibrary.getAdmobInterestitialId());
            // addTestDevice makes the listed device receive test ads; other devices get normal
            // ads.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("FC6CE5F350EAB4061B9C319BCD7B4AC5").build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new AdView, and the layout is cleared straight away, so the old banner
     * disappears even if the new load fails.
     */
    private void loadAdmobBanner(Context context, RelativeLayout layout) {
        AdView adView = new AdView(context);
        AdSize adSize = createBannerAdSize(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(StaticLibrary.getAdmobBannerId());

        layout.removeAllViews();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e(TAG, "onAdFailedToLoad: " + errorCode);
                layout.removeAllViews();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // addView throws if the view already has a parent, so a repeated onAdLoaded
                    // (for example after a banner refresh) first detaches it from this layout.
                    if (adView.getParent() != null) {
                        layout.removeView(adView);
                    }
                    layout.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice("FC6CE5F350EAB4061B9C319BCD7B4AC5")
                .build();
        adView.loadAd(adRequest);
    }

    public void addListener(AdStateListener listener) {
        listeners.add(listener);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void removeListener(AdStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Passes the state to each registered listener in registration order.
     */
    public void notifyListeners(boolean state) {
        for (AdStateListener l : listeners) {
            l.onStateChanged(state);
        }
    }

    /**
     * Returns the NativeAd while it is still loading, so the caller renders it from its listener;
     * returns null when offline, paused or disabled, and the caller must handle that.
     */
    public NativeAd loadFacebookNativeAd(Context context, NativeAdListener nativeAdListener) {
        if (NetworkUtil.hasAnyConnectedNetwork(context)) {
            if (isPaused()) return null;
            if (!RemoteConfigManager.getInstance().isAdsEnabled()) return null;
            final NativeAd nativeAd = new NativeAd(context, StaticLibrary.getFacebookNativeId());
            nativeAd.setAdListener(nativeAdListener);
            nativeAd.loadAd();
            return nativeAd;
        }
        return null;
    }

    /**
     * Unlike the Facebook loaders this returns nothing; the ad arrives through the loaded
     * listener, and at most one ad is requested.
     */
    public void loadAdmobNativeAd(Context context, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onNativeAdLoadedListener, AdListener adListener) {
        if (NetworkUtil.hasAnyConnectedNetwork(context)) {
            if (isPaused()) return;
            if (!RemoteConfigManager.getInstance().isAdsEnabled()) return;
            AdLoader.Builder builder = new AdLoader.Builder(context, StaticLibrary.getAdmobNativeId());
            AdLoader adLoader = builder.forUnifiedNativeAd(onNativeAdLoadedListener)
                    .withAdListener(adListener)
                    .withNativeAdOptions(
                            new NativeAdOptions.Builder()
                                    .setRequestMultipleImages(false)
                                    .setAdChoicesPlacement(3)
                                    .build()
                    )
                    .build();
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("FC6CE5F350EAB4061B9C319BCD7B4AC5").build();
            adLoader.loadAds(adRequest, 1);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Each refusal (offline, paused, ads disabled, cooldown not passed) still invokes the
     * callback, so navigation never waits on an ad that will not appear.
     */
    public void showInterstitial(final Context context, boolean loadAndShow, ScreenCallback screenCallback) {
        if (!NetworkUtil.hasAnyConnectedNetwork(context)) {
            if (screenCallback != null) screenCallback.OnChangeScreen();
            return;
        }
        if (isPaused()) {
            if (screenCallback != null) screenCallback.OnChangeScreen();
            return;
        }
        if (!RemoteConfigManager.getInstance().isAdsEnabled()) {
            if (screenCallback != null) screenCallback.OnChangeScreen();
            return;
        }

        // The config value is in seconds. With 30, delay is 30000 ms, and a previous attempt 10 s
        // ago gives 10000 < 30000, so the callback fires immediately with no ad.
        long delay = RemoteConfigManager.getInstance().getFullAdsDelayTime() * 1000L;

        // the first time, or delay time has been passed
        if (System.currentTimeMillis() - lastShownTime >= delay) {
            // The time is stamped before the attempt, so a failed or skipped ad still starts the
            // cooldown.
            lastShownTime = System.currentTimeMillis();

            // With loadAndShow the ad is fetched now behind the loading view; otherwise only an
            // already preloaded ad is shown.
            String adsType = RemoteConfigManager.getInstance().getAdsType();
            try {
                switch (adsType) {
                    case "admob": {
                        if (loadAndShow) {
                            loadAndShowAdmobInterstitial(context, screenCallback);
                        } else {
                            showAdmobInterstitial(context, screenCallback);
                        }
                        break;
                    }
                    case "fb": {
                        if (loadAndShow) {
                            loadAndShowFacebookInterstitial(context, screenCallback);
                        } else {
                            showFacebookInterstitial(context, screenCallback);
                        }
                        break;
                    }
                    // Any type other than "admob" or "fb" shows no interstitial and just continues
                    // the caller.
                    default: {
                        if (screenCallback != null) screenCallback.OnChangeScreen();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (screenCallback != null) screenCallback.OnChangeScreen();
            }
        } else {
            if (screenCallback != null) screenCallback.OnChangeScreen();
        }
    }

    private void loadFacebookInterstitial(Context context) {
        // The ad it replaces is loading, failed or spent; destroy lets go of its context.
        if (facebookInterstitialAd != null) facebookInterstitialAd.destroy();
        // Loaded with no listener; showFacebookInterstitial attaches one only when it is about to
        // show.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(context, StaticLibrary.getFacebookFullAdsId());
        facebookInterstitialAd.loadAd();
    }

    /**
     * Here the caller continues before the reload starts, the reverse of the AdMob path.
     */
    private void showFacebookInterstitial(final Context context, ScreenCallback callback) {
        if (facebookInterstitialAd == null || !facebookInterstitialAd.isAdLoaded()) {
            if (callback != null) callback.OnChangeScreen();
            loadFacebookInterstitial(context);
            return;
        }
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The shown ad is destroyed, the caller continues, and then a fresh ad is
                // preloaded for the next request.
                facebookInterstitialAd.destroy();
                if (callback != null) {
                    callback.OnChangeScreen();
                }
                loadFacebookInterstitial(context);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the caller continues, but no new ad is loaded here.
                facebookInterstitialAd.destroy();
                if (callback != null) {
                    callback.OnChangeScreen();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        try {
            facebookInterstitialAd.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.OnChangeScreen();
            }
            loadFacebookInterstitial(context);
        }
    }

    /**
     * Fetches a new interstitial and shows it once loaded, with the loading view up meanwhile.
     * Whichever of load, failure or the 5-second timeout comes first hides the loading view and
     * removes the timeout before acting.
     */
    private void loadAndShowAdmobInterstitial(final Context context, final ScreenCallback callback) {
        final Handler handler = new Handler();

        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                LoadingView.getInstance(context).hide(new LoadingView.OnHideListener() {
                    @Override
                    public void onHidden() {
                        // Detaching the listener means an ad that finishes loading after the
                        // timeout is neither shown nor reported, so it cannot appear over the next
                        // screen.
                        if (interstitialAd != null) {
                            interstitialAd.setAdListener(null);
                        }
                        if (callback != null) {
                            callback.OnChangeScreen();
                        }
                    }
                });

            }
        };

        // Replaces any preloaded ad, so a ready ad is discarded in favour of this fresh request.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(StaticLibrary.getAdmobInterestitialId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                LoadingView.getInstance(context).hide(new LoadingView.OnHideListener() {
                    @Override
                    public void onHidden() {
                        // Removing the timeout stops it from hiding the view and invoking the
                        // callback a second time.
                        handler.removeCallbacks(timeout);
                        if (callback != null) {
                            callback.OnChangeScreen();
                        }
                        // After a failure a silent preload starts, so a later non-loading request
                        // may find an ad ready.
                        loadAdmobInterstitial(context);
                    }
                });
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                handler.removeCallbacks(timeout);
                loadAdmobInterstitial(context);
                if (callback != null) {
                    callback.OnChangeScreen();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LoadingView.getInstance(context).hide(new LoadingView.OnHideListener() {
                    @Override
                    public void onHidden() {
                        // The timeout is cancelled only once the loading view has finished hiding,
                        // just before the ad is shown.
                        handler.removeCallbacks(timeout);
                        try {
                            interstitialAd.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadAdmobInterstitial(context);
                            if (callback != null) {
                                callback.OnChangeScreen();
                            }
                        }
                    }
                });

            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("FC6CE5F350EAB4061B9C319BCD7B4AC5")
                .build();
        interstitialAd.loadAd(adRequest);
        LoadingView.getInstance(context).show(context);
        // 5000 ms is the longest the user waits behind the loading view before the caller
        // continues without an ad.
        handler.postDelayed(timeout, 5000);
    }

    /**
     * The Facebook counterpart of loadAndShowAdmobInterstitial, overwriting any preloaded Facebook
     * ad.
     */
    private void loadAndShowFacebookInterstitial(final Context context, final ScreenCallback callback) {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(context, StaticLibrary.getFacebookFullAdsId());

        final Handler handler = new Handler();

        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // If the ad is already loaded, the timeout does nothing and leaves onAdLoaded to
                // show it.
                if (!facebookInterstitialAd.isAdLoaded()) {
                    facebookInterstitialAd.setAdListener(null);
                    facebookInterstitialAd.destroy();
                    LoadingView.getInstance(context).hide(new LoadingView.OnHideListener() {
                        @Override
                        public void onHidden() {
                            if (callback != null) {
                                callback.OnChangeScreen();
                            }
                        }
                    });
                }
            }
        };

        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The timeout is removed again on display, in case it was still pending.
                handler.removeCallbacks(timeout);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookInterstitialAd.destroy();
                if (callback != null) {
                    callback.OnChangeScreen();
                }
                loadFacebookInterstitial(context);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                handler.removeCallbacks(timeout);
                LoadingView.getInstance(context).hide(new LoadingView.OnHideListener() {
                    @Override
                    public void onHidden() {
                        if (callback != null) {
                            callback.OnChangeScreen();
                        }
                    }
                });

                // After hiding the view and continuing the caller, the error path preloads an
                // AdMob interstitial, not a Facebook one.
                loadAdmobInterstitial(context);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                handler.removeCallbacks(timeout);
                LoadingView.getInstance(context).hide(new LoadingView.OnHideListener() {
                    @Override
                    public void onHidden() {
                        try {
                            facebookInterstitialAd.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.OnChangeScreen();
                            }
                            loadFacebookInterstitial(context);
                        }
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        facebookInterstitialAd.loadAd();
        LoadingView.getInstance(context).show(context);

        handler.postDelayed(timeout, 5000);
    }

    /**
     * Being offline, an unknown ads type or an exception all report success (true), so the user
     * gets the reward without watching. Both "admob" and "fb" use the AdMob rewarded ad, and the
     * paused flag is not checked.
     */
    public void showRewarded(final Context context, final boolean rewardedOnFail, RewardCallback rewardCallback) {
        if (!NetworkUtil.hasAnyConnectedNetwork(context)) {
            if (rewardCallback != null) rewardCallback.onRewardResult(true);
            return;
        }
        String adsType = RemoteConfigManager.getInstance().getAdsType();
        try {
            switch (adsType) {
                case "admob":
                case "fb": {
                    showAdmobRewarded(context, rewardedOnFail, rewardCallback);
                    break;
                }
                default: {
                    if (rewardCallback != null) rewardCallback.onRewardResult(true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (rewardCallback != null) rewardCallback.onRewardResult(true);
        }
    }

    /**
     * Uses a one-element array so the anonymous listener can set the flag in onRewarded and read
     * it in onRewardedVideoAdClosed.
     */
    private void showAdmobRewarded(final Context context, final boolean rewardedOnFail, final RewardCallback rewardCallback) {
        final boolean[] rewarded = {false};
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // When no ad is ready, this falls back to load-and-show behind the loading view.
        if (rewardedVideoAd == null || !rewardedVideoAd.isLoaded()) {
            loadAdmobRewarded(context, rewardedOnFail, rewardCallback);
            return;
        }
        try {
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if (rewardCallback != null) {
                        if (rewarded[0]) {
                            // Earning a reward also restarts the interstitial cooldown, so an
                            // interstitial does not follow straight after the video.
                            lastShownTime = System.currentTimeMillis();
                            rewardCallback.onRewardEarned();
                        } else {
                            rewardCallback.onRewardResult(false);
                        }

                    }
                    reloadAdmobRewarded(context);
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    rewarded[0] = true;
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    if (rewardCallback != null) {
                        // rewardedOnFail lets the caller choose whether a failed load counts as
                        // success.
                        rewardCallback.onRewardResult(rewardedOnFail);
                    }
                }

                @Override
                public void onRewardedVideoCompleted() {

                }
            });
            rewardedVideoAd.show();
        } catch (Exception e) {
            e.printStackTrace();
            // If showing throws, the ad is loaded again and shown through the load-and-show path.
            loadAdmobRewarded(context, rewardedOnFail, rewardCallback);
        }

    }

    /**
     * Shows the loading view, installs a listener that shows the ad as soon as it loads, and then
     * starts the load. The listener reports an earned reward on close, a false result when the
     * video closed unrewarded, and rewardedOnFail on load failure. There is no timeout, so the
     * loading view stays up until a load callback arrives.
     */
    private void loadAdmobRewarded(final Context context, final boolean rewardedOnFail, final RewardCallback rewardCallback) {
        LoadingView.getInstance(context).show(context);
        final boolean[] rewarded = {false};
        final RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                // The rewarded-video ad loads successfully.
                LoadingView.getInstance(context).hide(new LoadingView.OnHideListener() {
                    @Override
                    public void onHidden() {
                        if (rewardedVideoAd.isLoaded()) {
                            rewardedVideoAd.show();
                        } else if (rewardCallback != null) {
                            rewardCallback.onRewardResult(true);
                            reloadAdmobRewarded(context);
                        }
                    }
                });
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (rewardCallback != null) {
                    if (rewarded[0]) {
                        lastShownTime = System.currentTimeMillis();
                        rewardCallback.onRewardEarned();
                    } else {
                        rewardCallback.onRewardResult(false);
                    }

                }
                reloadAdmobRewarded(context);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                rewarded[0] = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                LoadingView.getInstance(context).hide(new LoadingView.OnHideListener() {
                    @Override
                    public void onHidden() {
                        if (rewardCallback != null) {
                            rewardCallback.onRewardResult(rewardedOnFail);
                        }
                        reloadAdmobRewarded(context);
                    }
                });
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        rewardedVideoAd.loadAd(StaticLibrary.getAdmobRewardedId(), new AdRequest.Builder().addTestDevice("FC6CE5F350EAB4061B9C319BCD7B4AC5").build());

    }

    /**
     * Clears the listener and preloads silently, so the next showAdmobRewarded can find an ad
     * ready and attach its own listener.
     */
    private void reloadAdmobRewarded(Context context) {
        final RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(null);
        rewardedVideoAd.loadAd(StaticLibrary.getAdmobRewardedId(), new AdRequest.Builder().addTestDevice("FC6CE5F350EAB4061B9C319BCD7B4AC5").build());
    }

    private AdSize createBannerAdSize(Context context) {
        // The cast requires an Activity context; any other Context throws ClassCastException,
        // which showBanner catches.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp: a 1080 px wide screen at density 2.625 gives 411.43, truncated to
        // 411.
        int adWidth = (int) (widthPixels / density);

        // Adaptive banner for the current orientation, as wide as the screen in dp
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth);
    }

    /**
     * Follows the same rules as loadFacebookNativeAd: returns the ad while loading, or null when
     * offline, paused or disabled.
     */
    public com.facebook.ads.NativeBannerAd loadFacebookNativeBannerAd(Context context, NativeAdListener nativeAdListener) {
        if (NetworkUtil.hasAnyConnectedNetwork(context)) {
            if (isPaused()) return null;
            if (!RemoteConfigManager.getInstance().isAdsEnabled()) return null;

            final com.facebook.ads.NativeBannerAd facebookNativeBannerAd = new com.facebook.ads.NativeBannerAd(context, StaticLibrary.getFacebookNativeBannerId());

            facebookNativeBannerAd.setAdListener(nativeAdListener);
            facebookNativeBannerAd.loadAd();
            return facebookNativeBannerAd;
        }
        return null;
    }

    /**
     * Called when the caller may continue, whether or not an ad was shown.
     */
    public interface ScreenCallback {
        void OnChangeScreen();
    }

    /**
     * onRewardResult(true) means proceed as rewarded without a video (offline, skipped, or a
     * configured failure), false means the video closed unrewarded, and onRewardEarned means the
     * video granted its reward.
     */
    public interface RewardCallback {
        void onRewardResult(boolean success);

        void onRewardEarned();
    }

    /**
     * Receives the value passed to notifyListeners.
     */
    public interface AdStateListener {
        void onStateChanged(boolean paused);
    }

}
