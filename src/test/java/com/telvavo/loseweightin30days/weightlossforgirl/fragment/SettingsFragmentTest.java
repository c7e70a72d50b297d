/*
 * Robolectric tests of the settings page opened from the 30-day tab. They cover the switches and
 * preparation time, the language change, the rows that launch outside screens, progress reset and
 * data deletion, the rating dialog, and backup and restore through a Google Fit sign-in.
 * openSettings and ok are package-private, so ReminderFragmentTest reuses them. Started intents
 * are read from the shadow's queue in start order, so each check consumes exactly one intent.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.fitness.FitnessStore;
import com.google.android.gms.fitness.data.DataPoint;
import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.SplashActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.GoogleFitManager;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /** Main screen, 30-day tab, settings icon. */
    static MainActivity openSettings() {
        MainActivity main = AppRun.main().get();
        AppRun.click(main, R.id.img_fragment_thirty_day__setting);
        return main;
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the work the positive button starts, such as saving or rescheduling.
        AppRun.idle(1000);
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails with an exception when no activity was started.
        return intent.getComponent().getClassName();
    }

    private static Intent chosen(Activity activity) {
        // Share and feedback go through a chooser; the intent actually sent rides in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void switchesAndPreparationTimeAreSaved() {
        MainActivity main = openSettings();
        AppRun.click(main, R.id.sw_sound);
        // Turning the sound switch off stores false.
        assertFalse(AppPrefs.getStatusMediaBg(main));
        // Opened again, the voice switch (still on) leaves the sound setting as it was.
        AppRun.click(main, R.id.img_fragment_setting_back);
        AppRun.click(main, R.id.img_fragment_thirty_day__setting);
        assertFalse(AppPrefs.getStatusMediaBg(main));
        assertFalse(((Switch) main.findViewById(R.id.sw_sound)).isChecked());
        AppRun.click(main, R.id.sw_void);
        assertFalse(AppPrefs.getStatusTtsVoice(main));
        AppRun.click(main, R.id.ln_preparation_time);
        // Item 3 of the preparation list is 30 seconds, stored as 30 and shown with the seconds
        // label.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(30, AppPrefs.getPreparationTime(main));
        assertEquals("30 " + main.getString(R.string.seconds),
                ((TextView) main.findViewById(R.id.tv_preparation_time)).getText().toString());
    }

    @Test
    public void newLanguageIsSavedAndAppRestarts() {
        MainActivity main = openSettings();
        AppRun.click(main, R.id.ln_change_language);
        // Row 0 is the language already in use: a toast, and the screen stays.
        pickLanguage(0);
        assertEquals(main.getString(R.string.language_already_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        AppRun.click(main, R.id.ln_change_language);
        pickLanguage(1);
        // Choosing row 1 stores "de", finishes the main screen and starts SplashActivity.
        assertEquals("de", AppPrefs.getLanguageCode(main));
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), next(main));
    }

    private static void pickLanguage(int row) {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rcLanguage);
        // The row's radio button carries the selection, not the row itself.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.radioLanguage).performClick();
        AppRun.idle(500);
    }

    @Test
    public void rowsOpenSpeechShareMailAndPrivacyScreens() {
        MainActivity main = openSettings();
        ShadowActivity shadow = shadowOf(main);
        AppRun.click(main, R.id.llSelectTTSEngine);
        // Each row below starts exactly one intent, read off the queue in the same order.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadow.getNextStartedActivity().getAction());
        AppRun.click(main, R.id.llDownloadTTSEngine);
        assertEquals("market://search?q=text to speech", shadow.getNextStartedActivity().getDataString());
        AppRun.click(main, R.id.ln_device_tts_setting);
        assertEquals("com.android.settings.TTS_SETTINGS", shadow.getNextStartedActivity().getAction());
        AppRun.click(main, R.id.ln_share_with_your_friends);
        Intent share = chosen(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store query for this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + main.getPackageName()));
        AppRun.click(main, R.id.ln_feedback);
        assertEquals("mailto", chosen(main).getData().getScheme());
        AppRun.click(main, R.id.ln_privacy_policy);
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https", privacy.getData().getScheme());
    }

    @Test
    public void resetProgressClearsCountersAndRestartsMain() {
        MainActivity main = openSettings();
        // Counters set to non-default values, so the reset's effect can be told apart.
        AppPrefs.setProcess(main, 40);
        AppPrefs.setDayExercises(main, 6);
        AppPrefs.setTotalExercises(main, 9);
        AppRun.click(main, R.id.ln_Restart_Process);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, AppPrefs.getProcess(main));
        // A reset puts the day back to 1 and the other counters to 0, then restarts MainActivity.
        assertEquals(1, AppPrefs.getDayExercises(main));
        assertEquals(0, AppPrefs.getTotalExercises(main));
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), next(main));
    }

    @Test
    public void deleteAllDataClearsPrefsAndRestartsApp() {
        MainActivity main = openSettings();
        AppRun.click(main, R.id.ln_Delete);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(AppPrefs.getCheckDatabase(main));
        // Deleting clears the stored reminders to an empty string and sends the app back through
        // SplashActivity.
        assertEquals("", AppPrefs.getReminders(main));
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), next(main));
    }

    @Test
    public void fiveStarsOpenStoreOnce() {
        MainActivity main = openSettings();
        AppRun.click(main, R.id.ln_vote_app);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Five stars followed by the rate button open the store page and record the rating as
        // done.
        rate.findViewById(R.id.imv_dialog_rate_star5).performClick();
        AppRun.idle(1000);
        rate.findViewById(R.id.btn_dialog_rate__rateApp).performClick();
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(AppPrefs.getRateApp(main));
        AppRun.click(main, R.id.ln_vote_app);
        // Once rated, the row only shows a toast and no dialog.
        assertEquals(main.getString(R.string.You_have_already), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowRatingMailsFeedbackAndCancelAsksAgainLater() {
        MainActivity main = openSettings();
        AppRun.click(main, R.id.ln_vote_app);
        // Cancel leaves the rating undone, so the row opens the dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.txv_dialog_rate__cancel).performClick();
        assertFalse(AppPrefs.getRateApp(main));
        AppRun.click(main, R.id.ln_vote_app);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.imv_dialog_rate_star2).performClick();
        AppRun.idle(1000);
        // Two stars show the feedback panel instead of the store button.
        assertEquals(View.VISIBLE, rate.findViewById(R.id.lnl_dialog_rate__sendFeedback).getVisibility());
        ((EditText) rate.findViewById(R.id.edt_dialog_rate__editContent)).setText("More stretches");
        rate.findViewById(R.id.btn_dialog_rate__send).performClick();
        Intent mail = chosen(main);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("More stretches", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Sending feedback also counts as rated.
        assertTrue(AppPrefs.getRateApp(main));
    }

    @Test
    public void fitBackupLogoutAndRestoreBringProgressBack() throws Exception {
        MainActivity main = openSettingsWithNewFitManager();
        View logout = main.findViewById(R.id.ll_fragment_settings__logout);
        AppPrefs.setProcess(main, 40);
        AppPrefs.setDayExercises(main, 6);
        AppRun.click(main, R.id.ll_fragment_settings__backup);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // Backup asks for sign-in with request code 123; restore later uses 456.
        signIn(main, 123);
        assertEquals(main.getString(R.string.txt_status_insert_backup), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, logout.getVisibility());
        // That backup is aged two days; a second one, now, holds day 10 beside it.
        List<DataPoint> stored = ageBackup(main, 2);
        AppPrefs.setDayExercises(main, 10);
        AppRun.click(main, R.id.ll_fragment_settings__backup);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // The second backup adds a point beside the aged one, so the store holds two.
        assertEquals(2, stored.size());

        // Local progress is cleared, so only a restore can bring back 40 and 10.
        AppPrefs.setProcess(main, 0);
        AppPrefs.setDayExercises(main, 1);
        AppRun.click(main, R.id.ll_fragment_settings__logout);
        assertEquals(View.GONE, logout.getVisibility());
        // Logging out hides the logout row and signs the manager out.
        assertFalse(GoogleFitManager.getInstance().isSignedIn(main));

        AppRun.click(main, R.id.ll_fragment_settings__restore);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        signIn(main, 456);
        // The restore reads the store asynchronously; the long wait covers it.
        AppRun.idle(5000);
        assertEquals(40, AppPrefs.getProcess(main));
        // Day 10 comes from the newer of the two backups.
        assertEquals(10, AppPrefs.getDayExercises(main));
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), next(main));
    }

    @Test
    public void restoreWithoutBackupSaysSoAndStays() throws Exception {
        MainActivity main = openSettingsWithNewFitManager();
        AppRun.click(main, R.id.ll_fragment_settings__restore);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        signIn(main, 456);
        assertEquals(main.getString(R.string.txt_not_data_restore), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A backup older than the week that a restore reads brings nothing back either.
        AppRun.click(main, R.id.ll_fragment_settings__backup);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // Eight days back falls outside the week the restore reads.
        ageBackup(main, 8);
        // Cleared so the check below can only see a toast from this second restore.
        ShadowToast.reset();
        AppRun.click(main, R.id.ll_fragment_settings__restore);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        AppRun.idle(5000);
        assertEquals(main.getString(R.string.txt_not_data_restore), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** Moves the first backup that the stand-in Fit store holds back by the given days; returns its points. */
    private static List<DataPoint> ageBackup(Context context, int days) {
        List<DataPoint> stored = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(FitnessStore.class, "of",
                ReflectionHelpers.ClassParameter.from(Context.class, context)), "points");
        long start = stored.get(0).getStartTime(TimeUnit.MILLISECONDS), age = TimeUnit.DAYS.toMillis(days);
        // Start and end both move back by the same amount, so the interval keeps its length.
        stored.get(0).setTimeInterval(start - age, stored.get(0).getEndTime(TimeUnit.MILLISECONDS) - age, TimeUnit.MILLISECONDS);
        return stored;
    }

    /** As in a new process: the manager keeps the client of the first screen that built it. */
    private static MainActivity openSettingsWithNewFitManager() throws Exception {
        Field instance = GoogleFitManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static singleton so getInstance builds a new manager for this test's
        // activity.
        instance.set(null, null);
        return openSettings();
    }

    /** Takes the stand-in sign-in screen, taps its OK and hands its answer back to the main screen. */
    private static void signIn(MainActivity main, int requestCode) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The request code tells backup (123) from restore (456).
        assertEquals(requestCode, request.requestCode);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        // The second child of the content's first view group is the OK button.
        ViewGroup content = signIn.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        // Hands the sign-in screen's result code, without data, to the main screen's
        // onActivityResult for that request.
        shadowOf(main).receiveResult(request.intent, shadowOf(signIn).getResultCode(), null);
        AppRun.idle(1500);
    }
}
