/*
 * Robolectric tests of the meal plan tab, driven through the main screen. They open unlocked days,
 * tick meals and read back the per-day status that AppPrefs stores as JSON. They unlock locked
 * days through the unlock dialog, and they restart the activity with a past stored date to trigger
 * the daily unlock of the next day. Every helper works on the shared `main` controller, so
 * openMeals must run before the others. restartOnNewDate swaps that controller for a fresh one,
 * and close tears down whichever one is current.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.StatusMealDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup.MealDayView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

@RunWith(RobolectricTestRunner.class)
public class MealPlansTest {
    /**
     * Current controller; restartOnNewDate destroys the old one itself and replaces this, so close
     * only ever has the latest to tear down.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // Stays null when a test fails before openMeals assigns it.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void unlockedDayOpensAndMealsEatenAreSaved() {
        MainActivity a = openMeals();
        RecyclerView meals = openDay(a, 1);
        // All five meals of day 1 are laid out as children, so child index i is meal i + 1 in the
        // taps below.
        assertEquals(5, meals.getChildCount());
        meals.getChildAt(0).performClick();
        meals.getChildAt(4).performClick();
        // untick and tick again: the saved status follows each tap
        meals.getChildAt(0).performClick();
        meals.getChildAt(0).performClick();
        // Gives the saves triggered by the taps time to run before the stored status is read.
        AppRun.idle(500);
        StatusMealDayModel day1 = status(a).get(0);
        // Taps were meal 1 on, meal 5 on, meal 1 off, meal 1 on, leaving two ticked meals: status
        // 1 at indexes 0 and 4, while index 1, never tapped, stays 0.
        assertEquals(2, (int) day1.getNumber());
        assertEquals(1, (int) day1.getMeals().get(0).getStatus());
        assertEquals(0, (int) day1.getMeals().get(1).getStatus());
        assertEquals(1, (int) day1.getMeals().get(4).getStatus());
        a.onBackPressed();
        // Waits out the closing of the day view before its visibility and the list row are
        // checked.
        AppRun.idle(1500);
        assertFalse(dayView(a).isVisible());
        // Day 1's row now shows ticked meals over the five meals of the day.
        assertEquals("2/5", ((TextView) row(a, 1).findViewById(R.id.tvNumber)).getText().toString());
    }

    @Test
    public void lockedDayOpensAfterRewardedVideoWithNoFill() {
        MainActivity a = openMeals();
        // Counted first, so equality below proves the no-fill unlock shows no toast.
        int toasts = ShadowToast.shownToastCount();
        // Day 4 is still locked on a fresh start, so tapping its row brings up the unlock dialog
        // rather than the day.
        unlockDialog(a, 4, R.id.cv_dialog_training__watch_video);
        assertTitle(a, 4);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void lockedDayTrialAsksForPurchaseAndOfflineVideoOpensDay() {
        MainActivity a = openMeals();
        unlockDialog(a, 4, R.id.cv_dialog_training__7_day_trial);
        // billing is not available here, so the purchase request is answered with "try later"
        assertEquals(a.getString(R.string.error_please_try_again_later), ShadowToast.getTextOfLatestToast());
        // The failed purchase leaves day 4 closed.
        assertFalse(dayView(a).isVisible());
        // Removing every network makes the device look offline; the watch-video option then opens
        // day 5 without showing an ad.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        unlockDialog(a, 5, R.id.cv_dialog_training__watch_video);
        assertTitle(a, 5);
    }

    @Test
    public void newDateUnlocksNextDayOnlyAfterAMealOfTheCurrentDay() {
        MainActivity a = openMeals();
        // Ticks meal 3 of day 1; a meal eaten on the current unlock day is what lets the next new
        // date unlock day 2.
        openDay(a, 1).getChildAt(2).performClick();
        a = restartOnNewDate();
        // Day 2 is now the unlock day, and the stored date is moved back to today.
        assertEquals(2, AppPrefs.getDayUnlockMealDay(a));
        assertEquals(AppUtils.getCurrentDate(), AppPrefs.getDateToday(a));
        // Status index 1 is day 2: lock value 1 goes with its lock icon being hidden.
        assertEquals(1, (int) status(a).get(1).getLock());
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.imgLock).getVisibility());
        // nothing eaten on day 2: the next new date keeps day 3 locked
        a = restartOnNewDate();
        assertEquals(2, AppPrefs.getDayUnlockMealDay(a));
        // Day 3 (index 2) keeps lock value 0 because no meal of day 2 was ticked.
        assertEquals(0, (int) status(a).get(2).getLock());
        // the last day has no next day: a meal eaten on day 30 must not stop the app starting
        ArrayList<StatusMealDayModel> days = status(a);
        days.get(29).setNumber(1);
        AppPrefs.setDataStatusMealDay(a, new Gson().toJson(days));
        AppPrefs.setDayUnlockMealDay(a, 30);
        a = restartOnNewDate();
        // Startup finished: the unlock day stays 30 and today's date was still written.
        assertEquals(30, AppPrefs.getDayUnlockMealDay(a));
        assertEquals(AppUtils.getCurrentDate(), AppPrefs.getDateToday(a));
    }

    private MainActivity openMeals() {
        // Assigned to the field so close can tear this controller down.
        main = AppRun.main();
        AppRun.click(main.get(), R.id.ll_activity_main__meal);
        return main.get();
    }

    private MainActivity restartOnNewDate() {
        // Kept before destruction so the rebuilt activity starts from the same intent.
        Intent intent = main.getIntent();
        main.pause().stop().destroy();
        // A fixed past date, written after the old activity is gone, so the next start sees a date
        // other than today.
        AppPrefs.setDateToday(main.get(), "1/1/2000");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // setup has run create, start and resume; the wait lets the startup work settle.
        AppRun.idle(1000);
        return main.get();
    }

    private static View row(MainActivity a, int day) {
        // Rows are taken by child index, which equals the day minus one while the list sits at its
        // top with those rows laid out.
        return ((RecyclerView) a.findViewById(R.id.rcv_fragment_meal_plan)).getChildAt(day - 1);
    }

    private static RecyclerView openDay(MainActivity a, int day) {
        row(a, day).performClick();
        // Waits for the day view to open before its title and meal list are read.
        AppRun.idle(1500);
        assertTitle(a, day);
        return a.findViewById(R.id.rcv_fragment_meal_day__meal_day);
    }

    private static void unlockDialog(MainActivity a, int day, int option) {
        row(a, day).performClick();
        AppRun.idle(500);
        // The dialog just shown by the row tap; option is the id of the card to press in it.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        AppRun.idle(2000);
        // Each option must close the dialog, whether it ends in a toast or opens the day.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void assertTitle(MainActivity a, int day) {
        assertTrue(dayView(a).isVisible());
        String title = ((TextView) a.findViewById(R.id.tv_fragment_meal_day__title)).getText().toString();
        // The trailing " (" keeps day 1 from matching a title for day 10, as "… 1 (" is not a
        // prefix of "… 10 (".
        assertTrue(title, title.startsWith(a.getString(R.string.day) + " " + day + " ("));
    }

    private static MealDayView dayView(MainActivity a) {
        return a.findViewById(R.id.mMealDayView);
    }

    private static ArrayList<StatusMealDayModel> status(MainActivity a) {
        // Index i of the parsed list holds the status of day i + 1.
        return AppUtils.parseStatusMealDays(AppPrefs.getDataStatusMealDay(a));
    }
}
