/*
 * Robolectric tests that run MainActivity through AppRun and check its thirty-day plan screen by
 * view id: the day grid and its totals, opening a day to edit an exercise's time and start it, and
 * finishing a rest day. The helpers slot and text read views out of the grid and the window. The
 * plan helper writes a 30-day progress list and the current day into AppPrefs, then pauses and
 * resumes the activity, and the asserts that follow check the screen against those stored values.
 * AppRun.idle calls sit between steps where the screen must catch up before asserting.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ExerciseModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirtyDayFragmentTest {
    /** Slot ids of a grid row in the order they show: day, day, day, rest, day, day, day, rest. */
    private static final int[] LABELS = {R.id.tv_day_1, R.id.tv_day_2, R.id.tv_day_3, R.id.tv_Rest_1,
            R.id.tv_day_4, R.id.tv_day_5, R.id.tv_day_6, R.id.tv_Rest_2};
    /**
     * Percent-text ids that match LABELS slot for slot; 0 marks the two rest slots, which have no
     * percent view, and tells the grid test to skip the percent check there.
     */
    private static final int[] PERCENTS = {R.id.tv_item_1, R.id.tv_item_2, R.id.tv_item_3, 0,
            R.id.tv_item_4, R.id.tv_item_5, R.id.tv_item_6, 0};

    /**
     * Finds a view inside the grid item at adapter position row; RecyclerView gives no view holder
     * for a row that is not laid out, so this is only called once the screen has settled.
     */
    static View slot(MainActivity main, int row, int id) {
        RecyclerView grid = main.findViewById(R.id.rcv_fragment_thirty_day__day);
        return grid.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /**
     * The id must name a TextView under root, or the cast throws ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so it finds views in whichever screen part currently shows them.
     */
    static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    /** Stores the plan as the app keeps it (day d at percent[d-1]) and comes back to the screen. */
    static void plan(ActivityController<MainActivity> c, int currentDay, int... percent) {
        // Builds one JSON object per day from 1 to 30; plan(c, 2, 50) starts
        // [{"day":1,"process":50,"status":1},{"day":2,"process":0,"status":1},{"day":3,"process":0,"status":0},
        // and days 4 to 30 repeat day 3's zeros.
        StringBuilder json = new StringBuilder("[");
        for (int d = 1; d <= 30; d++) {
            // Days past the end of percent get 0, and values after the 30th are never read.
            int p = d <= percent.length ? percent[d - 1] : 0;
            json.append(d > 1 ? "," : "").append("{\"day\":").append(d).append(",\"process\":").append(p)
                    .append(",\"status\":").append(d <= currentDay ? 1 : 0).append('}');
        }
        AppPrefs.setProgress30Day(c.get(), json.append(']').toString());
        AppPrefs.setDayExercises(c.get(), currentDay);
        // The asserts after plan rely on this pause and resume to make the screen show the newly
        // stored values.
        c.pause().resume();
        AppRun.idle(500);
    }

    @Test
    public void gridShowsEachDayOnceWithItsOwnProgress() {
        ActivityController<MainActivity> c = AppRun.main();
        MainActivity main = c.get();
        // With nothing stored, the counter reads "0/30 Day", worded differently from the later
        // "days" counts.
        assertEquals("0/30 Day", text(main, R.id.tv_fragment_thirty_day__day_left));
        assertEquals("0%", text(main, R.id.tv_fragment_thirty_day__all_process));

        // Day d gets d percent, so each slot's data can be matched to its label number.
        int[] percent = new int[30];
        for (int d = 1; d <= 30; d++) {
            percent[d - 1] = d;
        }
        plan(c, 30, percent);
        // With day 30 current the counter shows 29, the days before the current one; the average
        // is (1+2+...+30)/30 = 465/30 = 15.5.
        assertEquals("29/30 days", text(main, R.id.tv_fragment_thirty_day__day_left));
        assertEquals("15.5%", text(main, R.id.tv_fragment_thirty_day__all_process));
        // Rows start at days 1, 9, 17 and 25: each day label shows once, over its own day's data.
        int[] seen = new int[31];
        // Four rows of eight slots cover days 1 to 32, so the two slots after day 30 in the last
        // row are hidden and skipped.
        for (int row = 0; row < 4; row++) {
            for (int s = 0; s < 8; s++) {
                View label = slot(main, row, LABELS[s]);
                if (!label.isShown()) {
                    continue;
                }
                // Rest labels hold a day number too (4, 8, 12, ...), so rest days are counted in
                // seen like the others.
                int day = Integer.parseInt(((TextView) label).getText().toString());
                seen[day]++;
                // A day slot showing another day's data would show a different percent here.
                if (PERCENTS[s] != 0) {
                    assertEquals("day " + day, day + "%", ((TextView) slot(main, row, PERCENTS[s])).getText());
                }
            }
        }
        // A label repeated across rows or left out fails here.
        for (int d = 1; d <= 30; d++) {
            assertEquals("day " + d, 1, seen[d]);
        }
    }

    @Test
    public void dayOpensFromGridEditsTimeAndStarts() {
        MainActivity main = AppRun.main().get();
        View dayView = main.findViewById(R.id.mProgramDayView);
        // A day ahead of the current one opens without a start button; back closes it.
        slot(main, 0, R.id.llDay2).performClick();
        AppRun.idle(1000);
        assertEquals(View.VISIBLE, dayView.getVisibility());
        // Translation 0 means the day view has settled in its shown position after the idle.
        assertEquals(0f, dayView.getTranslationX(), 0f);
        assertEquals(View.GONE, main.findViewById(R.id.cv_program_day__start).getVisibility());
        main.onBackPressed();
        AppRun.idle(1000);
        // Back hides the day view as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dayView.getVisibility());

        slot(main, 0, R.id.llDay1).performClick();
        AppRun.idle(1000);
        assertEquals("Day 1", ((CollapsingToolbarLayout) main.findViewById(R.id.fragment_program_day__collapsingToolbar)).getTitle());
        assertEquals("6 workouts", text(main, R.id.tv_program_day__num_exercises));
        RecyclerView list = main.findViewById(R.id.rcv_program_day);
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View time = dialog.findViewById(R.id.tvNumberExercises);
        assertEquals("0:20", ((TextView) time).getText());
        // Twenty-five taps on minus: 19 bring 0:20 down to 0:01 and the other six leave it there,
        // so the time never drops under one second.
        for (int i = 0; i < 25; i++) {
            dialog.findViewById(R.id.imgSub).performClick();
        }
        assertEquals("0:01", ((TextView) time).getText());
        // Reset goes back to 0:20, so two taps on plus give 0:22.
        dialog.findViewById(R.id.tvReset).performClick();
        dialog.findViewById(R.id.imgAdd).performClick();
        dialog.findViewById(R.id.imgAdd).performClick();
        assertEquals("0:22", ((TextView) time).getText());
        dialog.findViewById(R.id.tvSave).performClick();
        AppRun.idle(500);
        // Saving writes day 1's list under KEY_DATA_EXERCISES_DAY_1 with the first entry's time
        // now 22.
        assertTrue(AppPrefs.getString(main, "KEY_DATA_EXERCISES_DAY_1").startsWith("[{\"actionId\":1,\"time\":22}"));
        assertEquals("Duration: 22s", text(list.getChildAt(0), R.id.tvTimesExecises));

        // Videos still to fetch and no network: the day does not start.
        ConnectivityManager net = main.getSystemService(ConnectivityManager.class);
        // Keeps the mobile network info so it can be put back after the offline check.
        NetworkInfo mobile = net.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        // peek leaves the entry in place, so finding the same object after the click shows that no
        // activity was started.
        Object before = shadowOf(main).peekNextStartedActivityForResult();
        main.findViewById(R.id.cv_program_day__start).performClick();
        AppRun.idle(1000);
        assertEquals(main.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
        assertSame(before, shadowOf(main).peekNextStartedActivityForResult());
        // Restoring the network lets the second click go through.
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);

        main.findViewById(R.id.cv_program_day__start).performClick();
        AppRun.idle(2000);
        assertEquals(View.GONE, main.findViewById(R.id.rl_fragment_program_day__screen_loading).getVisibility());
        // Unlike peek, getNext takes the entry; the launch is for a result with request code
        // 37701.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(37701, started.requestCode);
        Bundle bundle = started.intent.getBundleExtra("BUNDLE");
        assertEquals(1, bundle.getInt("PROGRAM_ID"));
        // The first exercise's time of 22 shows that the saved edit reached the started screen.
        assertEquals(22, ((ArrayList<ExerciseModel>) bundle.getSerializable("DATA_PROGRAM")).get(0).getTime().intValue());
    }

    @Test
    public void restDayFinishesOnlyWhenItIsTheCurrentDay() {
        ActivityController<MainActivity> c = AppRun.main();
        MainActivity main = c.get();
        // Day 4 is current and days 1 to 3 are at 100%; day 4 is a rest slot in the first row.
        plan(c, 4, 100, 100, 100);
        // Rest day 8 is not due yet: its dialog only closes.
        slot(main, 0, R.id.rl_day_8).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("OK", text(dialog.getWindow().getDecorView(), R.id.btnOK));
        dialog.findViewById(R.id.btnOK).performClick();
        // Pressing OK on a rest day that is not current leaves the current day at 4.
        assertEquals(4, AppPrefs.getDayExercises(main));

        slot(main, 0, R.id.rl_day_4).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Finish", text(dialog.getWindow().getDecorView(), R.id.btnOK));
        dialog.findViewById(R.id.btnOK).performClick();
        AppRun.idle(500);
        // Finishing moves the current day to 5 and stores day 4 at 100, with day 5 marked as
        // reached.
        assertEquals(5, AppPrefs.getDayExercises(main));
        assertTrue(AppPrefs.getProgress30Day(main).contains("{\"day\":4,\"process\":100,\"status\":1},{\"day\":5,\"process\":0,\"status\":1}"));
        assertEquals("4/30 days", text(main, R.id.tv_fragment_thirty_day__day_left));
        // Four days at 100 give 400/30 = 13.33, shown with two decimals.
        assertEquals("13.33%", text(main, R.id.tv_fragment_thirty_day__all_process));
    }
}
