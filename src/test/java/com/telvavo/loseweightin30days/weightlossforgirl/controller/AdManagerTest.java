/*
 * Drives AdManager through remote config values supplied as system properties. With no ad fill,
 * each interstitial, native, banner and rewarded ad must still end in its callback, so the screen
 * moves on and the shared LoadingView overlay comes off. The properties take effect only on a
 * fetch, so @After clears them and fetches again, and the next test sees the defaults file. The
 * last test counts ScreenCallback runs to tell an ad that was skipped from one that was tried.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.RemoteConfigManager;
import com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup.LoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** What the remote config server answers on the next fetch; no delay, so every interstitial is tried. */
    private static void serve(String adsType) {
        // These calls only set the values; they take effect once a config fetch runs after them.
        System.setProperty("remoteconfig.ads_enable", "true");
        System.setProperty("remoteconfig.ads_type", adsType);
        System.setProperty("remoteconfig.full_ads_delay_time", "0");
    }

    /** The overlay is one view for the whole process: take it off any screen an earlier test left it on. */
    @Before
    public void detachLoadingView() {
        View loading = LoadingView.getInstance(RuntimeEnvironment.getApplication());
        // removeView has to be called on the current parent, while a view that is already detached
        // needs nothing.
        if (loading.getParent() != null) {
            ((ViewGroup) loading.getParent()).removeView(loading);
        }
    }

    @After
    public void backToDefaults() {
        System.clearProperty("remoteconfig.ads_enable");
        System.clearProperty("remoteconfig.ads_type");
        System.clearProperty("remoteconfig.full_ads_delay_time");
        // A fetch with zero cache age followed by activation brings back the defaults file's
        // values now that the properties are cleared.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
        // The paused flag lives on the same singleton, so it is reset here too.
        AdManager.getInstance().setPaused(false);
    }

    @Test
    public void admobAdsEndInTheirCallbacksOnNoFill() {
        serve("admob");
        // Onboarding ends in an interstitial: the main screen opens only if its callback runs.
        MainActivity main = AppRun.main().get();
        // No overlay remains after the interstitial fails to load.
        assertNull(LoadingView.getInstance(main).getParent());
        // Native ad slots collapse to GONE when no ad arrives.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_body_focus__admobNativeAdlayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_practice__bo_native).getVisibility());

        AppRun.click(main, R.id.ll_activity_main__report);
        AppRun.click(main, R.id.viewHistory);
        ViewGroup banner = main.findViewById(R.id.fragment_full_history__banner_container);
        // The banner container stays visible but holds no ad view.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        // Back leaves the history screen before the meal tab is opened.
        main.onBackPressed();
        watchVideoForMealDay4(main);
    }

    @Test
    public void facebookAdsEndInTheirCallbacksOnNoFill() {
        serve("fb");
        MainActivity main = AppRun.main().get();
        assertNull(LoadingView.getInstance(main).getParent());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_body_focus__nativeAdLayout2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_practice__bo_native).getVisibility());
        watchVideoForMealDay4(main);
    }

    /** Meal day 4 is locked for free users; a rewarded video with no fill still opens it. */
    private static void watchVideoForMealDay4(MainActivity main) {
        AppRun.click(main, R.id.ll_activity_main__meal);
        RecyclerView days = main.findViewById(R.id.rcv_fragment_meal_plan);
        // Adapter position 3 is meal day 4.
        days.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppRun.idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_dialog_training__watch_video).performClick();
        // The overlay is on while the rewarded video loads, and it is gone once the no-fill
        // callback runs, which then opens the meal day.
        assertNotNull(LoadingView.getInstance(main).getParent());
        AppRun.idle(2000);
        assertNull(LoadingView.getInstance(main).getParent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mMealDayView).getVisibility());
    }

    @Test
    public void interstitialIsTriedOnlyWhenConfigAndStateAllow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = AdManager.getInstance();
        // A one-cell array lets the lambda count calls, because a captured local must be
        // effectively final.
        int[] screens = {0};
        AdManager.ScreenCallback next = () -> screens[0]++;

        // The defaults file turns ads off: the screen changes at once and no ad is waited for.
        ads.showInterstitial(activity, true, next);
        assertEquals(1, screens[0]);
        assertNull(LoadingView.getInstance(activity).getParent());

        serve("admob");
        RemoteConfigManager.getInstance().fetchConfig(activity);
        AppRun.idle(200);
        // While ads are paused the callback runs at once, just as with ads off, which brings the
        // count to 2.
        ads.setPaused(true);
        ads.showInterstitial(activity, true, next);
        assertEquals(2, screens[0]);
        ads.setPaused(false);
        // Unpaused with a zero delay, the ad is tried: the count stays at 2 and the overlay stays
        // on until the no-fill answer, after which the count is 3 and the overlay is gone.
        ads.showInterstitial(activity, true, next);
        assertEquals(2, screens[0]);
        assertNotNull(LoadingView.getInstance(activity).getParent());
        AppRun.idle(1000);
        assertEquals(3, screens[0]);
        assertNull(LoadingView.getInstance(activity).getParent());

        // Back to the defaults file's 30 s gap: a second interstitial so soon is skipped.
        System.clearProperty("remoteconfig.full_ads_delay_time");
        RemoteConfigManager.getInstance().fetchConfig(activity);
        AppRun.idle(200);
        ads.showInterstitial(activity, true, next);
        // The callback runs at once and no overlay appears, the same as when ads are off.
        assertEquals(4, screens[0]);
        assertNull(LoadingView.getInstance(activity).getParent());
    }
}
