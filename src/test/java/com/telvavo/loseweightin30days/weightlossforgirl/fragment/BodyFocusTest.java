/*
 * Follows the body focus tab for free and premium users. For a free user, a tap on a body part
 * opens UnlockTrainingDialog, whose trial card leads to the premium view. For a premium user,
 * choosing a part and then a level pushes ChooseLevelFragment and then ProgramBodyFocusFragment
 * into frameContainer. The program list is checked against the exercise file it loads, starting it
 * opens ActionActivity for a result, and that result refreshes the report.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.ActionActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.UnlockTrainingDialog;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.WorkoutInfoDialog;
import com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup.PremiumView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BodyFocusTest {

    @Test
    public void freeUserTapsBodyPartAndTrialOpensPurchase() {
        // With the Play store present the trial card opens the premium view, whereas in
        // MainActivityTest, without it, the premium icon only gives a toast.
        AppRun.playStoreInstalled();
        MainActivity main = AppRun.main().get();
        AppRun.click(main, R.id.ll_activity_main__focus);
        AppRun.click(main, R.id.tv_fragment_choose_in_body__arm);
        UnlockTrainingDialog dialog = (UnlockTrainingDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cv_dialog_training__7_day_trial).performClick();
        AppRun.idle(1500);
        // The dialog closes itself before the premium view shows.
        assertFalse(dialog.isShowing());
        assertTrue(((PremiumView) main.findViewById(R.id.mPremiumView)).isVisible());
    }

    @Test
    public void premiumUserPicksBodyAndLevelAndStartsProgram() {
        MainActivity main = AppRun.main().get();
        // The flag is set after the activity is up, so it is read at the time of the tap.
        AppPrefs.setPremiumUser(main, true);
        AppRun.click(main, R.id.ll_activity_main__focus);
        AppRun.click(main, R.id.tv_fragment_choose_in_body__belly);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof ChooseLevelFragment);

        // Pressing start with no level chosen stays on ChooseLevelFragment and shows the
        // not_select_level toast.
        AppRun.click(main, R.id.cv_fragment_choose_level_personalized_personalized__start);
        assertEquals(main.getString(R.string.not_select_level), ShadowToast.getTextOfLatestToast());
        AppRun.click(main, R.id.ll_fragment_choose_level_personalized__intermediate);
        AppRun.click(main, R.id.cv_fragment_choose_level_personalized_personalized__start);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof ProgramBodyFocusFragment);

        // Belly at intermediate loads body_focus/abs/medium.json, and its length gives both the
        // expected count label and the expected list size.
        int count = AppUtils.loadExercises(main, "body_focus/abs/medium.json").size();
        TextView countText = main.findViewById(R.id.fragment_program_body_focus_tv_num_exercises);
        assertEquals(count + " " + main.getString(R.string.workouts), countText.getText().toString());
        RecyclerView list = main.findViewById(R.id.fragment_program_body_focus__rvcDay);
        assertEquals(count, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        WorkoutInfoDialog info = (WorkoutInfoDialog) ShadowDialog.getLatestDialog();
        TextView name = info.findViewById(R.id.tvNameAnimation);
        TextView shown = list.getChildAt(0).findViewById(R.id.tvNameExecises);
        // The dialog shows the name of the row that was tapped.
        assertEquals(shown.getText(), name.getText());
        info.findViewById(R.id.btnClose).performClick();
        // Back closes the next one, and a later tap still opens another.
        list.getChildAt(1).performClick();
        info = (WorkoutInfoDialog) ShadowDialog.getLatestDialog();
        info.onBackPressed();
        AppRun.idle(300);
        list.getChildAt(2).performClick();
        // A different dialog object shows that Back closed the second dialog and that a fresh one
        // was built for the third row.
        assertNotSame(info, ShadowDialog.getLatestDialog());

        // The videos go through CachePreloader first; the loading layer is gone once the workout opens.
        AppRun.click(main, R.id.ll_fragment_program_body_focus__start);
        // The workout is started for a result, so receiveResult below can hand back the finished
        // workout.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActionActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(37701, started.requestCode);
        Bundle bundle = started.intent.getBundleExtra("BUNDLE");
        // Program 32 at level 1 matches belly at intermediate, and DATA_PROGRAM carries every
        // loaded exercise.
        assertEquals(32, bundle.getInt("PROGRAM_ID"));
        assertEquals(1, bundle.getInt("KEY_LEVEL"));
        assertEquals(count, ((List<?>) bundle.getSerializable("DATA_PROGRAM")).size());
        assertEquals(View.GONE, main.findViewById(R.id.rl_fragment_program_body_focus__screen_loading).getVisibility());

        // The finished workout (saved as ActionActivity saves it) reloads the report on return.
        AppPrefs.setTotalExercises(main, 6);
        // The result is RESULT_OK with intent_program_id 32, after which the report shows the 6
        // total exercises set just before.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("intent_program_id", 32));
        AppRun.idle(500);
        assertEquals("6", ((TextView) ReportTest.report(main).findViewById(R.id.tvExercises)).getText().toString());

        // Back from the program leaves both pushed screens at once.
        main.onBackPressed();
        AppRun.idle(500);
        // frameContainer is empty after a single Back, so ChooseLevelFragment is not left behind.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer));
    }
}
