package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppFragmentTest {
    /**
     * Retrofit answers on the main looper, as on a phone, only when it sees a "Dalvik" VM as it first
     * loads. Belongs in AppRun's start, before any screen uses Retrofit.
     */
    @Test
    public void serverListIsSplitAndTapOpensStorePage() {
        MainActivity main = AppRun.main().get();
        AppRun.click(main, R.id.ll_activity_main__more_app);
        // Gives the server list time to arrive and be bound on the main looper.
        AppRun.idle(2000);
        RecyclerView features = main.findViewById(R.id.rcv_fragment_more_app__features);
        RecyclerView all = main.findViewById(R.id.rcv_fragment_more_app__all_applications);
        // The mere presence of this view is not enough: a shown view would fail here.
        assertEquals(View.GONE, main.findViewById(R.id.tv_fragment_more_app).getVisibility());
        // Ads are off in the remote config defaults: no ad card shows.
        assertFalse(main.findViewById(R.id.fragment_more_app__admobNativeAdLayout).isShown());
        assertFalse(main.findViewById(R.id.fragment_more_app__nativeAdLayout).isShown());
        // The one server list is split: 2 apps go to features and 1 to all applications.
        assertEquals(2, features.getAdapter().getItemCount());
        assertEquals(1, all.getAdapter().getItemCount());
        all.getChildAt(0).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The tap opens the store page through the market: scheme, with the app's package as id.
        assertEquals("market://details?id=com.example.standin.yogadaily", store.getDataString());
    }
}
