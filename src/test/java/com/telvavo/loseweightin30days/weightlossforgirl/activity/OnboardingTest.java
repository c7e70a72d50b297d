/*
 * Walks first-run onboarding in SplashActivity through clicks and picker taps. It then polls
 * AppPrefs until the database flag is set, and checks the saved profile, the seeded program,
 * reminder and meal data, and the intent that opens MainActivity. The two package-private helpers
 * can also be called from other tests in the package.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.view.customview.NumberPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /** Taps the lower half of a picker: the next value. */
    static void next(SplashActivity splash, int id) {
        NumberPickerView picker = splash.findViewById(id);
        // The whole tap is a single ACTION_UP at x 0 with y equal to the picker's height; no
        // ACTION_DOWN is sent before it.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, picker.getHeight(), 0));
    }

    /**
     * Returns the picker's index, not the number it shows: the weight picker's index 79 shows 80.
     */
    static int value(SplashActivity splash, int id) {
        return ((NumberPickerView) splash.findViewById(id)).getValue();
    }

    @Test
    public void firstRunSavesProfileAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.idle(1000);
        AppRun.click(splash, R.id.tvSkip);
        AppRun.click(splash, R.id.btnStart1);
        // The weight screen settles on 80.0 kg (index 79 shows 80); Lb converts it to 176.3.
        assertEquals(79, value(splash, R.id.nbpWeight));
        assertEquals(0, value(splash, R.id.nbpWeight2));
        next(splash, R.id.nbpUnitWeight);
        // 176.3 lb is split across two pickers, index 175 (shown as 176) in nbpWeight and tenths 3
        // in nbpWeight2.
        assertEquals(175, value(splash, R.id.nbpWeight));
        assertEquals(3, value(splash, R.id.nbpWeight2));
        AppRun.click(splash, R.id.btnStart2);
        // 170 cm in inches is 66.9.
        assertEquals(170, value(splash, R.id.nbpHeight));
        next(splash, R.id.nbpUnitHeight);
        // In inch mode nbpHeight is reused for the tenths digit, so 66.9 becomes 66 in
        // nbpInchHeight and 9 in nbpHeight.
        assertEquals(66, value(splash, R.id.nbpInchHeight));
        assertEquals(9, value(splash, R.id.nbpHeight));
        AppRun.click(splash, R.id.btnStart3);
        // Polls at most 100 idle steps of 200 until the flag is set; if it never is, the assert
        // below fails.
        for (int i = 0; i < 100 && !AppPrefs.getCheckDatabase(splash); i++)
            AppRun.idle(200);
        assertTrue(AppPrefs.getCheckDatabase(splash));
        // Weight is kept in pounds and height in centimetres, whatever units were picked.
        assertEquals(1, AppPrefs.getUnitWeight(splash));
        assertEquals(176.3f, AppPrefs.getWeight(splash), 0.01f);
        assertEquals(176.3f, AppPrefs.getWeightBegin(splash), 0.01f);
        assertEquals(1, AppPrefs.getUnitHeight(splash));
        // 66.9 in times 2.54 gives 169.926 cm, not the 170 first shown, because the height went
        // through a one-decimal inch value.
        assertEquals(66.9f * 2.54f, AppPrefs.getHeight(splash), 0.01f);
        assertTrue(AppPrefs.getString(splash, "KEY_DATA_EXERCISES_DAY_30").startsWith("[{"));
        assertTrue(AppPrefs.getProgress30Day(splash).contains("{\"day\":30,"));
        assertTrue(AppPrefs.getReminders(splash).contains("\"hour\":17"));
        assertTrue(AppPrefs.getRemindersMeal(splash).contains("Dinner"));
        assertTrue(AppPrefs.getDataStatusMealDay(splash).startsWith("["));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // DATA_SPLASH set to 1 marks the first-run path; the returning start in SplashActivityTest
        // sends no such extra.
        assertEquals(1, next.getIntExtra("DATA_SPLASH", 0));
    }
}
