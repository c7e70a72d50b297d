/*
 * Robolectric tests of the workout screen. Most tests build the main screen through AppRun, tap a
 * day to capture the intent it would start, then run ActionActivity with that intent. They advance
 * the main looper one second at a time to drive the countdown and exercise timers. They check the
 * countdown-then-exercise flow, pausing and quitting, the progress saved in AppPrefs, the result
 * screen, and handing the result back to the main screen.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ExerciseModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.Finished30DaysDialog;

import java.time.Duration;
import java.util.ArrayList;

import nl.dionsegijn.konfetti.KonfettiView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {
    /**
     * Runs before each test. The provider gives every media source a duration of 600000 ms and no
     * preparation delay.
     */
    @Before
    public void sounds() {
        // The host's MediaPlayer knows no media: let every source play, long enough not to loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /**
     * Moves the main looper's clock one second per step, so work posted for later runs in turn,
     * one second at a time, instead of all in a single jump.
     */
    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * performClick calls the click listener directly, with no touch dispatch, unlike AppRun.click,
     * which sends real touch events.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps a day in the grid, then its start button; returns the intent the app starts. */
    private static Intent startDay(MainActivity main, int row, int dayId) {
        RecyclerView grid = main.findViewById(R.id.rcv_fragment_thirty_day__day);
        // row is the adapter position in the grid, and dayId is the day's view inside that row;
        // for example, row 0 with llDay1 is the first day.
        grid.findViewHolderForAdapterPosition(row).itemView.findViewById(dayId).performClick();
        AppRun.idle(1000);
        click(main, R.id.cv_program_day__start);
        AppRun.idle(2000);
        // The day is started for a result, so the intent is taken from the started-for-result
        // queue. Tests later reuse it to hand the result back to main.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private static ActionActivity play(Intent intent) {
        return Robolectric.buildActivity(ActionActivity.class, intent).setup().get();
    }

    /**
     * The bare Intent has no BUNDLE extra, unlike the one startDay returns, so the screen has no
     * workout to load.
     */
    @Test
    public void startedWithoutAWorkoutItClosesWithAnError() {
        AppRun.onboard();
        ActionActivity act = play(new Intent());
        assertTrue(act.isFinishing());
        assertEquals(act.getString(R.string.error_load), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countdownThenExerciseWithNextAndPrevious() {
        ActionActivity act = play(startDay(AppRun.main().get(), 0, R.id.llDay1));
        assertEquals("Jumping Jacks", text(act, R.id.txv_content_practice__nameExercises));
        assertEquals("20", text(act, R.id.txv_content_practice__totalTime));
        assertTrue(act.findViewById(R.id.txv_content_practice__status).isShown());
        assertFalse(act.findViewById(R.id.txv_content_practice__timeWorkout).isShown());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.imv_content_practice__prevExercise).getVisibility());
        // Twelve seconds outlast the countdown, which finish counts as ten seconds, so the
        // exercise timer is showing by now.
        seconds(12);
        assertFalse(act.findViewById(R.id.txv_content_practice__status).isShown());
        int shown = Integer.parseInt(text(act, R.id.txv_content_practice__timeWorkout));
        seconds(3);
        // The workout time counts up: three more seconds add three to the shown number.
        assertEquals(String.valueOf(shown + 3), text(act, R.id.txv_content_practice__timeWorkout));

        click(act, R.id.imv_content_practice__nextExercise);
        assertEquals("Squats", text(act, R.id.txv_content_practice__nameExercises));
        assertTrue(act.findViewById(R.id.txv_content_practice__status).isShown());
        ProgressBar first = (ProgressBar) ((android.view.ViewGroup) act.findViewById(R.id.lnl_content_practice__workoutProgress)).getChildAt(0);
        // Skipping fills the skipped exercise's bar (the first child of the progress row), and
        // going back to it empties the bar again.
        assertEquals(first.getMax(), first.getProgress());
        click(act, R.id.imv_content_practice__prevExercise);
        assertEquals("Jumping Jacks", text(act, R.id.txv_content_practice__nameExercises));
        assertEquals(0, first.getProgress());
    }

    @Test
    public void pauseResumesAndQuitSavesThePartDone() {
        MainActivity main = AppRun.main().get();
        Intent intent = startDay(main, 0, R.id.llDay1);
        ActivityController<ActionActivity> c = Robolectric.buildActivity(ActionActivity.class, intent).setup();
        ActionActivity act = c.get();
        click(act, R.id.imv_content_practice__nextExercise);
        click(act, R.id.imv_content_practice__nextExercise);
        // Two skips land on the third exercise, and twelve seconds then take it past its
        // countdown.
        seconds(12);
        String shown = text(act, R.id.txv_content_practice__timeWorkout);
        click(act, R.id.imv_content_practice__play);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // While the pause dialog is showing, the time stays the same. Cancel resumes the timer,
        // which then adds the three seconds that follow.
        seconds(3);
        assertEquals(shown, text(act, R.id.txv_content_practice__timeWorkout));
        exit.findViewById(R.id.btnCancel).performClick();
        seconds(3);
        assertEquals(String.valueOf(Integer.parseInt(shown) + 3), text(act, R.id.txv_content_practice__timeWorkout));

        act.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        // The activity is taken through pause, stop and destroy before the preferences are read.
        c.pause().stop().destroy();
        // Quitting on the third exercise stores index 2, saves day 1's process as 33, and leaves
        // the current day at 1.
        assertEquals(2, AppPrefs.getProcess(main));
        assertTrue(AppPrefs.getProgress30Day(main).startsWith("[{\"day\":1,\"process\":33,\"status\":1}"));
        assertEquals(1, AppPrefs.getDayExercises(main));

        // Starting the day again offers to go on from the third exercise.
        act = play(intent);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the dialog shown on restart resumes from the saved exercise
        // rather than from the first.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("Crunches", text(act, R.id.txv_content_practice__nameExercises));
    }

    /** Skips to the last exercise and lets its countdown and time run out. */
    private static ActionActivity finish(Intent intent) {
        // The program's exercise list is carried in the BUNDLE extra under DATA_PROGRAM. Its
        // length decides how many skips reach the last exercise.
        ArrayList<ExerciseModel> exercises = (ArrayList<ExerciseModel>) intent.getBundleExtra("BUNDLE").getSerializable("DATA_PROGRAM");
        ActionActivity act = play(intent);
        for (int i = 1; i < exercises.size(); i++) {
            click(act, R.id.imv_content_practice__nextExercise);
        }
        // Ten seconds of countdown, plus the last exercise's time, plus one second to get past its
        // end. For example, a 20-second last exercise needs 31 seconds.
        seconds(10 + exercises.get(exercises.size() - 1).getTime() + 1);
        return act;
    }

    @Test
    public void finishedDaySavesProgressShowsResultAndRefreshesMain() {
        MainActivity main = AppRun.main().get();
        Intent intent = startDay(main, 0, R.id.llDay1);
        ActionActivity act = finish(intent);
        assertTrue(act.findViewById(R.id.txv_activity_training__workoutResultView).isShown());
        assertEquals("Day 1 completed", text(act, R.id.txv_workout_result__dayNumber));
        assertEquals("4.4", text(act, R.id.txv_workout_result__calories));
        assertTrue(((KonfettiView) act.findViewById(R.id.workout_result__konfettiView)).isActive());
        assertFalse(act.findViewById(R.id.workout_result_admobNativeAdLayout).isShown());
        click(act, R.id.imv_workout_result__star5);
        assertEquals("Great", text(act, R.id.txv_workout_result__satisfied));
        click(act, R.id.imv_workout_result__star5);
        assertEquals("Good", text(act, R.id.txv_workout_result__satisfied));
        // Finishing day 1 moves the current day to 2, marks day 1 at 100, opens day 2 at 0, and
        // adds entries to the calorie and workout reports.
        assertEquals(2, AppPrefs.getDayExercises(act));
        assertTrue(AppPrefs.getProgress30Day(act).startsWith(
                "[{\"day\":1,\"process\":100,\"status\":1},{\"day\":2,\"process\":0,\"status\":1}"));
        assertTrue(AppPrefs.getCalorReport(act).contains("\"calories\":20"));
        assertTrue(AppPrefs.getDataReport(act).contains("\"day\":1"));

        act.onBackPressed();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // The two activities were built separately, so Robolectric does not pass the result
        // between them. The test hands it to main itself, using the same request intent.
        shadowOf(main).receiveResult(intent, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        AppRun.idle(1500);
        // After the result, the day panel is hidden and the counter reads one day done out of
        // thirty.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mProgramDayView).getVisibility());
        assertEquals("1/30 days", text(main, R.id.tv_fragment_thirty_day__day_left));
    }

    @Test
    public void finishingDayThirtyShowsTheCongratulations() {
        ActivityController<MainActivity> c = AppRun.main();
        MainActivity main = c.get();
        // Sets the current day to 30 directly, skipping twenty-nine workouts, then takes main
        // through pause and resume before the grid is used.
        AppPrefs.setDayExercises(main, 30);
        c.pause().resume();
        AppRun.idle(500);
        // Row 3 with llDay5 is the cell the test checks to carry PROGRAM_ID 30.
        Intent intent = startDay(main, 3, R.id.llDay5);
        assertEquals(30, intent.getBundleExtra("BUNDLE").getInt("PROGRAM_ID"));
        ActionActivity act = finish(intent);
        act.onBackPressed();
        shadowOf(main).receiveResult(intent, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        AppRun.idle(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Finished30DaysDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Finishing day 30 shows a Finished30DaysDialog and moves the current day to 31.
        assertEquals(31, AppPrefs.getDayExercises(main));
    }
}
