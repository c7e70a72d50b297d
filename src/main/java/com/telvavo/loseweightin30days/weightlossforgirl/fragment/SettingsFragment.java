/*
 * Drives a settings screen: it finds rows and switches in the layout, reads and writes user
 * preferences through AppPrefs, and opens dialogs, other fragments, system screens and outside
 * apps from one click handler. initViews looks up the views and sends each row's click to onClick.
 * initData then shows the saved values, attaches the switch listeners and asks the account
 * controller whether to show the logout row. Backup, restore and logout all use the shared
 * accountController, which is connected in onStart and disconnected in onStop, the same span in
 * which the fragment is registered on the default EventBus. Reset and delete rewrite stored data,
 * then finish the host activity and start a fresh one.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.SplashActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.GoogleFitManager;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.util.NetworkUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ToastUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.LanguageDialog;
import com.dramenia.dialog.RateDialog;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several branches cast context to Activity or MainActivity, so the fragment must be hosted by a
 * MainActivity for those taps to work.
 */
public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private Switch soundSwitch;
    private Switch voiceSwitch;
    /**
     * Shows the preparation time as the stored number of seconds followed by the localized word
     * for seconds, and is rewritten whenever a new time is picked.
     */
    private TextView preparationTimeText;
    /**
     * The backup, restore and logout rows are matched in onClick by reference rather than by id,
     * so these fields must hold the same views that the click listener was set on.
     */
    private LinearLayout backupLayout;
    private LinearLayout restoreLayout;
    private LinearLayout logoutLayout;

    /**
     * Assigned in initData from GoogleFitManager.getInstance and shared by backup, restore, logout
     * and the start and stop callbacks. onStart calls it, so initData must have run first.
     */
    private GoogleFitManager accountController;

    /**
     * Runs when the backup dialog is confirmed. The work goes to accountController.checkAndBackup
     * with the current context.
     */
    private void startBackup(DialogInterface dialog, int which) {
        accountController.checkAndBackup(context);
    }

    /**
     * Stores the voice flag, then sets the switch to the state it already has. A CompoundButton
     * notifies its listener only when the checked state actually changes, so this setChecked call
     * does not call back into this method.
     */
    private void onVoiceSwitchChanged(CompoundButton buttonView, boolean checked) {
        if (checked) {
            AppPrefs.setStatusTtsVoiceFlag(context, true);
            voiceSwitch.setChecked(true);
        } else {
            voiceSwitch.setChecked(false);
            AppPrefs.setStatusTtsVoiceFlag(context, false);
        }
    }

    /**
     * Only a code that differs from the stored one restarts the app; picking the current language
     * just shows a toast.
     */
    private void changeLanguage(String languageCode) {
        if (!languageCode.equals(AppPrefs.getLanguageCode(context))) {
            ((Activity) context).finish();
            Intent intent = new Intent(context, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AppPrefs.setLanguageCode(context, languageCode);
            startActivity(intent);
        } else {
            Toast.makeText(context, getString(R.string.language_already_selected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the chosen row index to seconds in the same order as the items array in
     * showExerciseTimeDialog: 0 is 10, 1 is 15, 2 is 20, 3 is 30 and 4 is 45. For example, index 3
     * stores 30 and shows "30 " followed by the seconds word. An index outside 0 to 4 stores
     * nothing and leaves the text unchanged, but the dialog is still dismissed.
     */
    private void onExerciseTimeSelected(String txtSeconds, DialogInterface dialogInterface, int item) {
        if (item == 0) {
            AppPrefs.setPreparationTime(context, 10);
            preparationTimeText.setText("10 " + txtSeconds);
        } else if (item == 1) {
            AppPrefs.setPreparationTime(context, 15);
            preparationTimeText.setText("15 " + txtSeconds);
        } else if (item == 2) {
            AppPrefs.setPreparationTime(context, 20);
            preparationTimeText.setText("20 " + txtSeconds);
        } else if (item == 3) {
            AppPrefs.setPreparationTime(context, 30);
            preparationTimeText.setText("30 " + txtSeconds);
        } else if (item == 4) {
            AppPrefs.setPreparationTime(context, 45);
            preparationTimeText.setText("45 " + txtSeconds);
        }

        dialogInterface.dismiss();
    }

    /**
     * Each switch gets its saved value before its lambda listener is attached, so that no listener
     * runs for the initial value.
     */
    private void loadSettingsState() {
        // The label is built from the stored value itself, so a value that is not one of the five
        // choices still shows as its own number.
        preparationTimeText.setText(AppPrefs.getPreparationTime(context) + " " + context.getString(R.string.seconds));

        boolean isMusicOn = AppPrefs.getStatusMediaBg(context);
        soundSwitch.setChecked(isMusicOn);

        boolean isVoiceOn = AppPrefs.getStatusTtsVoice(context);
        voiceSwitch.setChecked(isVoiceOn);

        soundSwitch.setOnCheckedChangeListener((buttonView, checked) -> onSoundSwitchChanged(buttonView, checked));
        voiceSwitch.setOnCheckedChangeListener((buttonView, checked) -> onVoiceSwitchChanged(buttonView, checked));
    }

    /**
     * Starts restore or authorization, then sets onRestoreFinished as the restart callback on the
     * same shared controller.
     */
    private void restoreData(DialogInterface dialog, int which) {
        accountController.restoreOrAuthorize(context);

        accountController.setRestartListener(() -> onRestoreFinished());
    }

    /**
     * Works like the voice switch: the media flag is saved and the switch is set to the state it
     * already has, which does not fire this listener again.
     */
    private void onSoundSwitchChanged(CompoundButton buttonView, boolean checked) {
        if (checked) {
            AppPrefs.setStatusMediaBg(context, true);
            soundSwitch.setChecked(true);
        } else {
            AppPrefs.setStatusMediaBg(context, false);
            soundSwitch.setChecked(false);
        }
    }

    /**
     * Confirming runs resetAppData through onDeleteConfirmed; cancel goes to a handler with no
     * body and only closes the dialog.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(R.string.txt_delete_data))
                .setPositiveButton(getResources().getText(R.string.ok), (dialog, which) -> onDeleteConfirmed(dialog, which))
                .setNegativeButton(getResources().getText(R.string.cancel), SettingsFragment::ignoreDeleteClick)
                .show();
    }

    /**
     * Confirming runs resetProgress through onResetConfirmed; cancel only closes the dialog.
     */
    private void showResetDialog() {
        new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(R.string.txt_reset_all_progress_data))
                .setPositiveButton(getResources().getText(R.string.ok), (dialog, which) -> onResetConfirmed(dialog, which))
                .setNegativeButton(getResources().getText(R.string.cancel), SettingsFragment::ignoreResetClick)
                .show();
    }

    private void onResetConfirmed(DialogInterface dialog, int which) {
        resetProgress();
    }

    /**
     * Clears every key in the private preferences file named "PREFERENCES_NAME" with apply, which
     * writes asynchronously. It then finishes the host activity and starts SplashActivity.
     * requireNonNull throws if the fragment is no longer attached to an activity.
     */
    private void resetAppData() {
        context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE).edit().clear().apply();
        Objects.requireNonNull(getActivity()).finish();
        startActivity(new Intent(context, SplashActivity.class));
    }

    /**
     * Sets the progress and total counters to 0 and the day-exercise counter to 1. It then
     * restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so any activities above an existing
     * MainActivity instance are removed.
     */
    private void resetProgress() {
        AppPrefs.setProcess(context, 0);
        // The stored 30-day progress becomes a JSON array of 30 entries, one for each day from 1
        // to 30, each with process 0. Day 1 has status 1 and every other day has status 0.
        AppPrefs.setProgress30Day(context, "[{\"day\":1,\"process\":0,\"status\":1},{\"day\":2,\"process\":0,\"status\":0},{\"day\":3,\"process\":0,\"status\":0},{\"day\":4,\"process\":0,\"status\":0},{\"day\":5,\"process\":0,\"status\":0},{\"day\":6,\"process\":0,\"status\":0},{\"day\":7,\"process\":0,\"status\":0},{\"day\":8,\"process\":0,\"status\":0},{\"day\":9,\"process\":0,\"status\":0},{\"day\":10,\"process\":0,\"status\":0},{\"day\":11,\"process\":0,\"status\":0},{\"day\":12,\"process\":0,\"status\":0},{\"day\":13,\"process\":0,\"status\":0},{\"day\":14,\"process\":0,\"status\":0},{\"day\":15,\"process\":0,\"status\":0},{\"day\":16,\"process\":0,\"status\":0},{\"day\":17,\"process\":0,\"status\":0},{\"day\":18,\"process\":0,\"status\":0},{\"day\":19,\"process\":0,\"status\":0},{\"day\":20,\"process\":0,\"status\":0},{\"day\":21,\"process\":0,\"status\":0},{\"day\":22,\"process\":0,\"status\":0},{\"day\":23,\"process\":0,\"status\":0},{\"day\":24,\"process\":0,\"status\":0},{\"day\":25,\"process\":0,\"status\":0},{\"day\":26,\"process\":0,\"status\":0},{\"day\":27,\"process\":0,\"status\":0},{\"day\":28,\"process\":0,\"status\":0},{\"day\":29,\"process\":0,\"status\":0},{\"day\":30,\"process\":0,\"status\":0}]");
        // Meal-day status is reloaded from AppUtils.readStatusDayJson instead of being written
        // inline.
        AppPrefs.setDataStatusMealDay(context, AppUtils.readStatusDayJson(context));
        AppPrefs.setTotalTime(context, 0);
        AppPrefs.setDayExercises(context, 1);
        AppPrefs.setTotalTimeExercises(context, 0);
        AppPrefs.setTotalExercises(context, 0);
        Objects.requireNonNull(getActivity()).finish();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        resetAppData();
    }

    /**
     * Preselects the row that matches the stored preparation time. A stored 20 selects index 2.
     * Any value other than 15, 20, 30 or 45, including 10, leaves index 0, the 10-second row,
     * selected.
     */
    private void showExerciseTimeDialog() {
        String txtSeconds = context.getString(R.string.seconds);
        String[] items = new String[]{"10", "15", "20", "30", "45"};
        int item = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.chage_time_for_exercise));
        if (AppPrefs.getPreparationTime(context) == 15) {
            item = 1;
        } else if (AppPrefs.getPreparationTime(context) == 20) {
            item = 2;
        } else if (AppPrefs.getPreparationTime(context) == 30) {
            item = 3;
        } else if (AppPrefs.getPreparationTime(context) == 45) {
            item = 4;
        }
        // Picking a row saves at once and closes the dialog through onExerciseTimeSelected; the
        // dialog has only a title and the choice list, with no OK or cancel buttons.
        builder.setSingleChoiceItems(new ArrayAdapter<>(
                context, R.layout.view_custom_change_language, items), item, (dialogInterface, which) -> onExerciseTimeSelected(txtSeconds, dialogInterface, which));
        final AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Negative-button handlers with no body. AlertDialog closes itself after a button click, so
     * nothing more is needed.
     */
    private static void ignoreDeleteClick(DialogInterface dialog, int which) {
    }

    private static void ignoreResetClick(DialogInterface dialog, int which) {
    }

    /**
     * Reached only after onClick has found a network connection. Yes runs restoreData; no passes a
     * null listener and only closes the dialog.
     */
    private void showRestoreDialog() {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.txt_warning))
                .setMessage(context.getResources()
                        .getString(R.string.txt_message_dialog_restore))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> restoreData(dialog, which))
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Reached only after onClick has found a network connection. Yes hands the work to
     * startBackup.
     */
    private void showBackupDialog() {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.txt_warning))
                .setMessage(context.getResources()
                        .getString(R.string.txt_message_diaglog_backup))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> startBackup(dialog, which))
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Runs as the controller's restart callback. SplashActivity is started before the host
     * activity finishes, and the success toast comes after both.
     */
    private void onRestoreFinished() {
        startActivity(new Intent(context, SplashActivity.class));
        Objects.requireNonNull(getActivity()).finish();
        Toast.makeText(context, context.getResources().getString(R.string.txt_status_success_restore), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs 500 ms after signOut is called from onClick. The row is hidden only when the controller
     * reports no signed-in account; otherwise it stays visible and a try-again-later toast is
     * shown.
     */
    private void onLogoutFinished() {
        if (!accountController.isSignedIn(context)) {
            logoutLayout.setVisibility(View.GONE);
            Toast.makeText(context, context.getResources().getString(R.string.txt_logout_status), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.error_please_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadSettingsState();

        accountController = GoogleFitManager.getInstance();
        accountController.buildClient(context);

        if (accountController.isSignedIn(context)) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        soundSwitch = view.findViewById(R.id.sw_sound);
        voiceSwitch = view.findViewById(R.id.sw_void);

        logoutLayout = view.findViewById(R.id.ll_fragment_settings__logout);
        backupLayout = view.findViewById(R.id.ll_fragment_settings__backup);
        restoreLayout = view.findViewById(R.id.ll_fragment_settings__restore);

        LinearLayout llSelectTTSEngine = view.findViewById(R.id.llSelectTTSEngine);
        LinearLayout llDownLoadTTSEngine = view.findViewById(R.id.llDownloadTTSEngine);
        LinearLayout llTextToSpeech = view.findViewById(R.id.ln_device_tts_setting);
        LinearLayout llDelete = view.findViewById(R.id.ln_Delete);
        LinearLayout llChangeLanguage = view.findViewById(R.id.ln_change_language);
        LinearLayout llRestart = view.findViewById(R.id.ln_Restart_Process);
        LinearLayout llPreparationTime = view.findViewById(R.id.ln_preparation_time);
        LinearLayout llRemind = view.findViewById(R.id.ln_remind);
        LinearLayout llRemindMeal = view.findViewById(R.id.ln_remind_meal);
        LinearLayout llShare = view.findViewById(R.id.ln_share_with_your_friends);
        LinearLayout llVoteApp = view.findViewById(R.id.ln_vote_app);
        LinearLayout llFeedback = view.findViewById(R.id.ln_feedback);
        LinearLayout llPrivacyPolicy = view.findViewById(R.id.ln_privacy_policy);
        preparationTimeText = view.findViewById(R.id.tv_preparation_time);

        ImageView imgLeft = view.findViewById(R.id.img_fragment_setting_back);

        llRemind.setOnClickListener(this);
        llSelectTTSEngine.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llVoteApp.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llPrivacyPolicy.setOnClickListener(this);
        llDownLoadTTSEngine.setOnClickListener(this);
        llTextToSpeech.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        llRemindMeal.setOnClickListener(this);
        llChangeLanguage.setOnClickListener(this);
        llRestart.setOnClickListener(this);
        llPreparationTime.setOnClickListener(this);

        logoutLayout.setOnClickListener(this);
        backupLayout.setOnClickListener(this);
        restoreLayout.setOnClickListener(this);
    }

    /**
     * Saves the background-media status. No switch is bound to it: each gets its own listener in
     * loadSettingsState, after its saved value is shown.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            AppPrefs.setStatusMediaBg(context, true);
        } else {
            AppPrefs.setStatusMediaBg(context, false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backupLayout) {
            // Without a connection only a toast is shown and no dialog opens.
            if (NetworkUtil.isNetworkConnected(context)) {
                showBackupDialog();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }

        if (view == restoreLayout) {
            if (NetworkUtil.isNetworkConnected(context)) {
                showRestoreDialog();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }

        if (view == logoutLayout) {
            accountController.signOut();

            // The sign-in state is read half a second after signOut. The no-argument Handler uses
            // the looper of the current thread, which is the main thread because onClick runs
            // there.
            new Handler().postDelayed(() -> onLogoutFinished(), 500);
        }

        switch (view.getId()) {
            case R.id.llSelectTTSEngine:
                // If no activity handles the install-voice-data action, the exception is only
                // logged and the user sees nothing.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llDownloadTTSEngine:
                try {
                    // Tries the store app through the market scheme first, and falls back to the
                    // web search page when no activity handles that scheme.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=text to speech")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/search?q=text to speech")));
                }
                break;
            case R.id.ln_device_tts_setting:
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.android.settings.TTS_SETTINGS");
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ln_Delete:
                showDeleteDialog();
                break;
            case R.id.ln_change_language:
                LanguageDialog languageSetting = new LanguageDialog(context);
                languageSetting.setListener(languageCode -> changeLanguage(languageCode));
                languageSetting.show();
                break;
            case R.id.ln_Restart_Process:
                showResetDialog();
                break;
            case R.id.img_fragment_setting_back:
                ((Activity) context).onBackPressed();
                break;
            case R.id.ln_remind:
                ((MainActivity) context).replaceFragment(new WorkoutReminderFragment(), R.id.frameContainer, R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.ln_remind_meal:
                ((MainActivity) context).replaceFragment(new ReminderFragment(), R.id.frameContainer, R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.ln_preparation_time:
                showExerciseTimeDialog();
                break;
            case R.id.ln_share_with_your_friends:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared store link is built from the running package name, so it follows the
                // application id.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getString(R.string.title_subject_share));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                Intent shareIntent = Intent.createChooser(sendIntent, "Share using");
                startActivity(shareIntent);
                break;
            case R.id.ln_vote_app:
                // The rate flag stops the dialog from opening again. It is set when the user asks
                // to rate, even if no store app opens, and for any result except "rate_cancelled".
                if (!AppPrefs.getRateApp(context)) {
                    RateDialog rateDialog = new RateDialog(context, new RateDialog.Callback() {
                        @Override
                        public void onRateRequested() {
                            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, getResources().getString(R.string.Unable), Toast.LENGTH_LONG).show();
                            }
                            AppPrefs.setRateApp(context, true);
                        }

                        @Override
                        public void onResult(String result) {
                            if (!result.equals("rate_cancelled")) {
                                AppPrefs.setRateApp(context, true);
                            }
                        }
                    });
                    rateDialog.show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.You_have_already), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ln_feedback:
                String recipientEmail = "support@mail.example";
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
                // addresses.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipientEmail, null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Weight Loss In 30 Days - Android App");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Body_text_here));
                startActivity(Intent.createChooser(intent, getString(R.string.Send_email)));
                break;
            case R.id.ln_privacy_policy:
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-docs.example/privacy-policy/"));
                    context.startActivity(browserIntent);

                } catch (Exception e) {
                    // Any exception while opening the browser, not only a missing handler, is
                    // logged and reported with a toast.
                    e.printStackTrace();
                    ToastUtil.showToast(context, context.getResources().getString(R.string.an_error_occurred_while_retrieving_the_data_please_try_again_later));
                }
                break;
        }
    }

    /**
     * Sticky delivery hands over the most recent sticky EventBusEntity as soon as register runs in
     * onStart, so a sign-in that finished while the fragment was stopped still shows the logout
     * row. Only the sign-in command is acted on; other commands are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EventBusEntity event) {
        if (event == null) {
            return;
        }

        if ("GOOGLE_FIT_SIGN_IN_OK".equals(event.getCommand())) {
            logoutLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects the controller set in initData, then registers. isRegistered is checked first
        // because registering a subscriber that is already registered throws EventBusException.
        accountController.connect();

        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            // registration failures are ignored
        }
    }

    @Override
    public void onStop() {
        // No events reach the fragment while it is stopped; a sticky sign-in event is delivered
        // again at the next onStart.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            // unregistration failures are ignored
        }

        accountController.disconnect();

        super.onStop();
    }
}
