/*
 * Tests two SplashActivity behaviours. One is the returning start, which skips onboarding, checks
 * billing and opens MainActivity without the first-run extra. The other is the weight and height
 * unit pickers, which clamp a converted value to the picker's range and then convert back from the
 * clamped value. Picker values are indexes and tenths, either set directly or changed by synthetic
 * taps.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.view.customview.NumberPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static NumberPickerView picker(SplashActivity splash, int id) {
        return splash.findViewById(id);
    }

    /** Taps the picker's lower half (next value) or upper half (previous value). */
    private static void tap(SplashActivity splash, int id, boolean next) {
        NumberPickerView p = picker(splash, id);
        // The tap is a single ACTION_UP at x 0. A y of -1 lies above the view's top, while a y
        // equal to its height lies on the bottom edge.
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, next ? p.getHeight() : -1, 0));
    }

    @Test
    public void returningStartChecksBillingThenOpensMain() {
        Context app = RuntimeEnvironment.getApplication();
        // Both flags are set before the activity starts, so it begins on the returning path with
        // premium already saved.
        AppPrefs.setCheckDatabase(app, true);
        AppPrefs.setPremiumUser(app, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On this path the splash layout is shown at once.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lnlSplash).getVisibility());
        Intent next = null;
        // Polls at most 100 idle steps of 200 until some activity is started; a null intent then
        // fails on the check after the loop.
        for (int i = 0; i < 100 && next == null; i++) {
            AppRun.idle(200);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("DATA_SPLASH"));
        // No Play store here: the billing check answers unpaid and clears the saved premium flag.
        assertFalse(AppPrefs.getPremiumUser(app));
    }

    @Test
    public void unitSwitchesStayInPickerRanges() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 400.9 kg is past the Lb picker's end: it shows 399.9; back in Kg that is 181.3.
        picker(splash, R.id.nbpWeight).setValue(399);
        picker(splash, R.id.nbpWeight2).setValue(9);
        tap(splash, R.id.nbpUnitWeight, true);
        // 399.9 lb is index 398 with tenths 9, since the weight index is one below the number
        // shown.
        assertEquals(398, picker(splash, R.id.nbpWeight).getValue());
        assertEquals(9, picker(splash, R.id.nbpWeight2).getValue());
        tap(splash, R.id.nbpUnitWeight, false);
        // 399.9 lb converted back is 181.3 kg, index 180 with tenths 3, not the 400.9 kg the test
        // started from.
        assertEquals(180, picker(splash, R.id.nbpWeight).getValue());
        assertEquals(3, picker(splash, R.id.nbpWeight2).getValue());
        // 299 cm is past the inch picker's end: 99.9 in, which comes back as 254 cm (rounded up).
        picker(splash, R.id.nbpHeight).setValue(299);
        tap(splash, R.id.nbpUnitHeight, true);
        assertEquals(99, picker(splash, R.id.nbpInchHeight).getValue());
        assertEquals(9, picker(splash, R.id.nbpHeight).getValue());
        tap(splash, R.id.nbpUnitHeight, false);
        // 99.9 in times 2.54 is 253.746, which the picker takes as 254.
        assertEquals(254, picker(splash, R.id.nbpHeight).getValue());
        // Back in cm mode the inch picker is hidden again, and nbpHeight holds whole centimetres
        // once more.
        assertEquals(View.GONE, picker(splash, R.id.nbpInchHeight).getVisibility());
    }
}
