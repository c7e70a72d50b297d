/*
 * Runs a guided workout session: each exercise's video loops while a preparation countdown and
 * then a timed exercise phase run, with spoken cues and one progress bar per exercise. loadData
 * sets the order of startup: music and speech start, the workout catalogue and the intent bundle
 * are read, and rebuildProgressBars builds the bars and calls showExercise, which starts the
 * preparation phase. Two flags held in AppPrefs are shared by every path: the practice flag makes
 * the timers act as preparation or as exercise, and the play flag records whether the session is
 * running. The exercise timer's onFinish turns preparation into exercise, and exercise into the
 * next preparation; after the last exercise it saves progress and statistics and shows the result
 * view. When the screen closes early, onDestroy saves partial progress instead.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.NativeAdLayout;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.FadeAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.CachePreloader;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.RemoteConfigManager;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AbstractCountdownTimer;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AnimationUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.util.CipherManager;
import com.telvavo.loseweightin30days.weightlossforgirl.util.JsonParser;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ScreenUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.model.AllWorkoutsModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.CalorModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.DataReportModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ExerciseModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ProcessDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.ExitDialog;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.AdmobType1NativeAdView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.FacebookNativeBannerAdView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.customview.TextureVideoView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup.WorkoutResultView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Implements the video cache listener so onDestroy can unregister this activity from the proxy
 * cache; the callback itself does nothing.
 */
public class ActionActivity extends BaseActivity implements com.danikula.videocache.CacheListener {
    private TextureVideoView videoView;
    private TextView nameText;
    private TextView statusText;
    private NativeAdLayout nativeAdLayout;
    private UnifiedNativeAdView admobNativeLayout;
    /**
     * Exercises from the intent bundle, in session order; the list size sets how many progress
     * bars are built, and exerciseIndex always points into it.
     */
    private ArrayList<ExerciseModel> exercises;
    /**
     * Catalogue entry whose id matches the current exercise's action id; it supplies the name,
     * description, tips and relative video path.
     */
    private AllWorkoutsModel currentWorkout;
    private ArrayList<AllWorkoutsModel> allWorkouts;
    /**
     * Per-day progress, loaded only when programId is below 31; saveProcess and saveDayComplete
     * expect day N to sit at position N - 1.
     */
    private ArrayList<ProcessDayModel> processDays;
    private TextView timeText, countdownText, slashText;
    private TextView totalTimeText;
    private String videoUrl;
    private int actionId;
    private TextView infoNameText, infoDescriptionText;
    private WorkoutResultView workoutResultView;
    private ImageView prevButton, nextButton, playButton;
    private ProgressBar exerciseProgress;
    private LinearLayout infoExerciseLayout;
    /**
     * exerciseTimer ticks once a second and drives the text, speech and phase changes;
     * progressTimer ticks every millisecond and drives the bars.
     */
    private CountDownTimer exerciseTimer, progressTimer;
    public MediaPlayer backgroundPlayer;
    private TextureVideoView infoVideoView;
    private RelativeLayout infoLayout;
    private ImageView closeInfoButton;
    private View blackBackground;
    /**
     * exerciseTime is the preparation length in seconds; initWorkout replaces the default 10 with
     * the stored preference. elapsedSeconds counts every exercise-timer tick in both phases, while
     * sessionCount counts only ticks of the exercise phase.
     */
    private int exerciseTime = 10, programId, level, exerciseIndex, elapsedSeconds = 0, completedCount = 0, sessionCount = 0;
    /**
     * remainingTime is subtracted from a phase's length when its timers start, so a resume
     * continues from the count shown in timeText; onPause and showRestDialog fill it from that
     * text.
     */
    private long remainingTime = 0, peakCount = 0;
    private TextToSpeech tts;
    /**
     * halfwayShown, completedShown and tipShown stop a cue from repeating within one phase and are
     * reset by startExerciseTimer; finishedAll and resultShown make onDestroy skip saving.
     */
    private boolean halfwayShown, completedShown, showTimer = true, tipShown, finishedAll = false, resultShown = false;
    /**
     * Holds one ProgressBar child per exercise; child i belongs to exercises.get(i).
     */
    private ViewGroup progressContainer;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_action;
    }

    @Override
    protected void initViews() {
        videoView = findViewById(R.id.vdv_content_practice__videoView);
        nameText = findViewById(R.id.txv_content_practice__nameExercises);
        statusText = findViewById(R.id.txv_content_practice__status);
        nativeAdLayout = findViewById(R.id.fragment_practice__nativeAdLayout2);
        admobNativeLayout = findViewById(R.id.fragment_practice__admodNativeLayout);
        timeText = findViewById(R.id.txv_content_practice__timeWorkout);
        countdownText = findViewById(R.id.txv_content_practice__countdown);
        slashText = findViewById(R.id.txv_content_practice__slash);
        totalTimeText = findViewById(R.id.txv_content_practice__totalTime);
        infoNameText = findViewById(R.id.tv_name_exercises_infor);
        infoDescriptionText = findViewById(R.id.tv_des_exercise_infor);
        workoutResultView = findViewById(R.id.txv_activity_training__workoutResultView);
        prevButton = findViewById(R.id.imv_content_practice__prevExercise);
        nextButton = findViewById(R.id.imv_content_practice__nextExercise);
        playButton = findViewById(R.id.imv_content_practice__play);
        exerciseProgress = findViewById(R.id.prb__content_practice__exercise);
        infoExerciseLayout = findViewById(R.id.imv_content_practice__infoExercise);
        infoVideoView = findViewById(R.id.vv_infor_exercise);
        closeInfoButton = findViewById(R.id.imv_activity_action__closeInfor);
        blackBackground = findViewById(R.id.view_background_black);
        infoLayout = findViewById(R.id.rl_infor_exercise);
        progressContainer = findViewById(R.id.lnl_content_practice__workoutProgress);

        // Dismissing the result shows an interstitial, and once it changes screen the original
        // intent returns RESULT_OK with the program id added.
        workoutResultView.setWorkoutResultViewListener(new WorkoutResultView.WorkoutResultListener() {
            @Override
            public void onDismiss() {
                AdManager.getInstance().showInterstitial(ActionActivity.this, true, new AdManager.ScreenCallback() {
                    @Override
                    public void OnChangeScreen() {
                        Intent data = getIntent();
                        data.putExtra("intent_program_id", programId);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }

            @Override
            public void onGoPremium() {
                Intent data = getIntent();
                // The premium path skips the interstitial and tags the returned intent with its
                // own action, so the caller can tell it apart from a normal finish.
                data.setAction("com.telvavo.loseweightin30days.weightlossforgirl.action_go_premium_after_finished_workout");
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // All five controls share onClick, which tells them apart by comparing view identity.
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        infoExerciseLayout.setOnClickListener(this);
        closeInfoButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The order matters: initWorkout must load allWorkouts and readIntentData must supply
        // exercises before rebuildProgressBars calls showExercise, which searches both.
        startBackgroundMusic();
        initTextToSpeech();
        initWorkout();
        readIntentData();
        // Without the bundle readIntentData has closed the screen, and there is nothing to build.
        if (isFinishing()) return;
        // The saved index resumes a partly done session; rebuildProgressBars turns it back to 0
        // when it equals the list size.
        exerciseIndex = AppPrefs.getProcess(this);
        rebuildProgressBars();

        // Asks only for program ids below 31 with a session left midway; for example, 8 exercises
        // and a saved index of 3 offer a restart or a resume, while index 0 starts normally.
        if (programId < 31 && exerciseIndex > 0 && exerciseIndex < exercises.size()) {
            showRestDialog(programId);
        }
    }

    public boolean isInfoPanelShown() {
        return infoLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Stops the info video and slides the panel out over 300 ms; hiding the overlay after the same
     * 300 ms lets the animation finish first. The workout stays paused until play is pressed.
     */
    public void hideInfoPanel() {
        infoVideoView.stopPlayback();
        infoVideoView.setVisibility(View.GONE);
        AnimationUtil.slideOutToBottom(this, infoLayout, 300, null).start();
        new Handler().postDelayed(() -> {
            hideInfoLayout();
        }, 300);
    }

    /**
     * Re-enables the controls that the play tap disabled for 800 ms.
     */
    private void enablePlayButtons() {
        playButton.setEnabled(true);
        infoExerciseLayout.setEnabled(true);
    }

    /**
     * Re-enables the controls that the info tap disabled for 1000 ms.
     */
    private void enablePlayAndInfo() {
        playButton.setEnabled(true);
        infoExerciseLayout.setEnabled(true);
    }

    /**
     * Timers are created only when a phase starts, so both cancel helpers check for null first.
     */
    void cancelExerciseTimer() {
        if (exerciseTimer != null) {
            exerciseTimer.cancel();
        }
    }

    public void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }

    }

    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Releasing any earlier player first means repeated calls do not keep an old player alive.
     */
    public void createBackgroundMusic() {
        if (backgroundPlayer != null) {
            backgroundPlayer.release();
        }
        backgroundPlayer = MediaPlayer.create(this, R.raw.fv_background);
        backgroundPlayer.setLooping(true);
    }

    /**
     * With the preference off, backgroundPlayer stays null and the pause, resume and release
     * helpers do nothing.
     */
    public void startBackgroundMusic() {
        if (AppPrefs.getStatusMediaBg(this)) {
            createBackgroundMusic();
            backgroundPlayer.start();
        }
    }

    @Override
    public void onBackPressed() {
        if (workoutResultView.isShowing()) {
            AdManager.getInstance().showInterstitial(this, false, new AdManager.ScreenCallback() {
                @Override
                public void OnChangeScreen() {
                    Intent data = getIntent();
                    data.putExtra("intent_program_id", programId);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        } else if (!isInfoPanelShown() && !workoutResultView.isShowing()) {
            showQuitDialog();
        } else if (isInfoPanelShown()) {
            hideInfoPanel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeInfoButton) {
            hideInfoPanel();
        } else if (v == prevButton) {
            // At the first exercise the tap is ignored.
            if (exerciseIndex == 0) {
                return;
            }
            // Resetting remainingTime makes the newly shown exercise start its preparation from
            // the beginning; below, the bar of the exercise just left, now at exerciseIndex + 1,
            // is cleared.
            remainingTime = 0;
            exerciseIndex--;
            showExercise();
            playButton.setImageResource(R.drawable.ic_pause);
            ((ProgressBar) progressContainer.getChildAt(exerciseIndex + 1)).setProgress(0);
        } else if (v == nextButton) {
            // At the last exercise the tap is ignored.
            if (exerciseIndex == exercises.size() - 1) {
                return;
            }
            // The bar of the skipped exercise, now at exerciseIndex - 1, is then set to a value
            // far above its max, which ProgressBar clamps to a full bar.
            remainingTime = 0;
            exerciseIndex++;
            showExercise();
            playButton.setImageResource(R.drawable.ic_pause);
            ((ProgressBar) progressContainer.getChildAt(exerciseIndex - 1)).setProgress(10000000);
        } else if (v == playButton) { // Pause/Play button
            // Both controls stay disabled for 800 ms so fast repeated taps cannot start two
            // actions.
            playButton.setEnabled(false);
            infoExerciseLayout.setEnabled(false);
            new Handler().postDelayed(() -> {
                enablePlayButtons();
            }, 800);
            // The play flag is true while running: the tap pauses through onPause and offers to
            // quit, and Confirm leaves with RESULT_CANCELED after an interstitial. When already
            // paused, the tap resumes at once.
            if (AppPrefs.getStatusPlay(this)) {
                onPause();
                new ExitDialog(this).setListener(new ExitDialog.ExitListener() {
                    @Override
                    public void onConfirm() {
                        AdManager.getInstance().showInterstitial(ActionActivity.this, true, new AdManager.ScreenCallback() {
                            @Override
                            public void OnChangeScreen() {
                                setResult(RESULT_CANCELED, getIntent());
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Resuming chooses by the practice flag: the exercise phase restarts its
                        // timers through resumeWorkoutTimer, and preparation goes through
                        // resumeVideoState, which does not reload the video.
                        resumeMusic();
                        playButton.setImageResource(R.drawable.ic_pause);
                        AppPrefs.setStatusPlay(ActionActivity.this, true);
                        videoView.start();
                        if (AppPrefs.getStatusPractice(ActionActivity.this)) {
                            resumeWorkoutTimer();
                        } else {
                            resumeVideoState();
                        }

                    }
                });


            } else {
                resumeMusic();
                playButton.setImageResource(R.drawable.ic_pause);
                AppPrefs.setStatusPlay(this, true);
                videoView.start();
                if (AppPrefs.getStatusPractice(this)) {
                    resumeWorkoutTimer();
                } else {
                    resumeVideoState();
                }
            }
        } else if (v == infoExerciseLayout) {
            // The controls are disabled for 1000 ms, the session is paused through onPause, and
            // the same exercise video plays looped in the info panel as it slides in.
            playButton.setEnabled(false);
            infoExerciseLayout.setEnabled(false);
            new Handler().postDelayed(() -> {
                enablePlayAndInfo();
            }, 1000);
            onPause();

            AnimationUtil.slideInFromBottom(this, infoLayout, 300, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }).start();
            blackBackground.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            loadInfoVideo();
        }
    }

    @Override
    protected void onDestroy() {
        // Saves only when the screen closes before a finished session and at least one timer tick
        // has run. Program ids below 31 also store the index and per-day progress; the statistics
        // are saved for any program.
        if (!finishedAll && !resultShown) {
            if (elapsedSeconds != 0) {
                if (programId < 31) {
                    AppPrefs.setProcess(this, exerciseIndex);
                    // An index below the list size is partial progress and is stored as a
                    // percentage; any other index marks the day complete.
                    if (exerciseIndex < exercises.size()) {
                        saveProcess();
                    } else {
                        saveDayComplete();
                    }
                }
                saveWorkoutStats(programId, elapsedSeconds, sessionCount);
            }
        }
        // Media, the cache listener and the speech engine are all released before the base class
        // is destroyed.
        videoView.pause();
        releaseMusic();
        CachePreloader.getProxyCache(this).unregisterCacheListener(this);
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {

    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
        cancelExerciseTimer();
        cancelProgressTimer();
        pauseMusic();
        remainingTime = Long.parseLong(timeText.getText().toString());
        AppPrefs.setStatusPlay(this, false);
        playButton.setImageResource(R.drawable.ic_play);
    }

    private void showQuitDialog() {
        // Confirm shows an interstitial and then leaves with RESULT_CANCELED; Cancel does nothing,
        // so the session keeps its state.
        new ExitDialog(this).setListener(new ExitDialog.ExitListener() {
            @Override
            public void onConfirm() {
                AdManager.getInstance().showInterstitial(ActionActivity.this, false, () -> {
                    cancelAndFinish();
                });

            }

            private void cancelAndFinish() {
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void saveProcess() {
        Gson gson = new Gson();
        // Integer percentage of exercises passed: with index 3 of 8 exercises, 300 / 8 gives 37.
        int process = exerciseIndex * 100 / exercises.size();
        for (ProcessDayModel day : processDays) {
            if (day.getDay() == programId) {
                day.setProcess(process);
                processDays.set(programId - 1, day);
                AppPrefs.setProgress30Day(this, gson.toJson(processDays));
            }
        }
    }

    /**
     * For programId 5, the next day to exercise becomes 6; day 5 at position 4 is set to 100
     * percent and day 6 at position 5 gets status 1. The list is written back as JSON after each
     * change.
     */
    private void saveDayComplete() {
        Gson gson = new Gson();
        AppPrefs.setDayExercises(this, programId + 1);
        for (ProcessDayModel day : processDays) {
            if (day.getDay() == programId) {
                day.setProcess(100);
                processDays.set(programId - 1, day);
                AppPrefs.setProgress30Day(this, gson.toJson(processDays));
            }
            if (day.getDay() == programId + 1) {
                day.setStatus(1);
                processDays.set(programId, day);
                AppPrefs.setProgress30Day(this, gson.toJson(processDays));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Calendar months start at 0, hence the + 1; there is no zero padding, so month 3, day 7 gives
     * "3/7/" followed by the year. The string is compared with stored report dates to merge
     * entries for the same day.
     */
    private String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        return month + "/" + day + "/" + year;
    }

    /**
     * Playback goes through the video cache proxy URL, and the video loops once it is prepared.
     */
    private void loadVideo() {
        String proxyUrl = CachePreloader.getProxyCache(this).getProxyUrl(videoUrl);
        videoView.setVideoPath(proxyUrl);
        videoView.setScaleX(1.00001f);
        videoView.setOnPreparedListener(mp -> startLoopPlayer(mp));
    }

    /**
     * Shows the info video view and plays the current exercise's video through the same cache
     * proxy, looped.
     */
    private void loadInfoVideo() {
        infoVideoView.setVisibility(View.VISIBLE);
        String proxyUrl = CachePreloader.getProxyCache(this).getProxyUrl(videoUrl);
        infoVideoView.setVideoPath(proxyUrl);
        infoVideoView.setScaleX(1.00001f);

        infoVideoView.setOnPreparedListener(mp -> startLoop(mp));
    }

    private static void startLoop(MediaPlayer mp) {
        mp.setLooping(true);
        mp.start();
    }

    private static void startLoopPlayer(MediaPlayer mp) {
        mp.setLooping(true);
        mp.start();
    }

    public void releaseMusic() {
        if (backgroundPlayer != null) {
            backgroundPlayer.release();
        }
    }

    /**
     * Any exception thrown by pause is swallowed, so a player in a bad state does not end the
     * activity.
     */
    public void pauseMusic() {
        try {
            if (backgroundPlayer != null) {
                backgroundPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    public void resumeMusic() {
        if (backgroundPlayer != null) {
            backgroundPlayer.start();
        }
    }

    /**
     * Stops both timers and marks the session paused before asking. The message puts programId
     * between two string resources; OK restarts the day and Cancel resumes at the saved index.
     */
    private void showRestDialog(int programId) {
        cancelExerciseTimer();
        cancelProgressTimer();
        playButton.setImageResource(R.drawable.ic_play);
        remainingTime = Long.parseLong(timeText.getText().toString());
        AppPrefs.setStatusPlay(this, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tips));
        builder.setMessage(getResources().getString(R.string.txt_des_again) + " " + programId + " " + getResources().getString(R.string._exercises))
                .setPositiveButton(getResources().getText(R.string.ok), (dialog, id) -> {
                    onRestartDialog(dialog, id);
                })
                .setNegativeButton(getResources().getText(R.string.cancel), (dialog, id) -> {
                    onResumeDialog(dialog, id);
                }).show();
    }

    /**
     * Returns to the first exercise; rebuildProgressBars redraws empty bars and, through
     * showExercise, starts its preparation.
     */
    private void onRestartDialog(DialogInterface dialog, int id) {
        exerciseIndex = 0;
        playButton.setImageResource(R.drawable.ic_pause);
        AppPrefs.setStatusPlay(this, true);
        rebuildProgressBars();
    }

    /**
     * Resumes in the phase the practice flag records, using remainingTime from showRestDialog.
     */
    private void onResumeDialog(DialogInterface dialog, int id) {
        playButton.setImageResource(R.drawable.ic_pause);
        AppPrefs.setStatusPlay(this, true);
        if (AppPrefs.getStatusPractice(this)) {
            resumeExercise();
        } else {
            resumeExerciseView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12) {
            if (grantResults.length > 0) {
                int mic = grantResults[0];
            }
        }
    }

    /**
     * Adds elapsedSeconds to the total time and sessionCount to the exercise total. A calorie
     * entry dated today is increased, for example 40 plus 25 gives 65; any other date adds a new
     * entry, and an empty stored string starts a new list.
     */
    private void saveWorkoutStats(int programId, int elapsedSeconds, int sessionCount) {
        CalorModel calorReport = null;
        DataReportModel dataReport = null;
        ArrayList<CalorModel> calorReports;
        ArrayList<DataReportModel> dataReports;
        Gson gson = new Gson();
        String calorReportJson = AppPrefs.getCalorReport(this);
        AppPrefs.setTotalTime(this, AppPrefs.getTotalTime(this) + elapsedSeconds);
        AppPrefs.setTotalTimeExercises(this, AppPrefs.getTotalTimeExercises(this) + sessionCount);
        if (!calorReportJson.equals("")) {
            calorReports = JsonParser.parseCalors(calorReportJson);
            int lastIndex = calorReports.size() - 1;
            // The stored JSON, when not empty, must parse to at least one entry, or get(lastIndex)
            // throws.
            if (calorReports.get(lastIndex).getDate().equals(getTodayDate())) {
                calorReport = calorReports.get(lastIndex);
                calorReport.setCalories(calorReports.get(lastIndex).getCalories() + sessionCount);
                calorReports.set(lastIndex, calorReport);
            } else {
                calorReport = new CalorModel(getTodayDate(), sessionCount);
                calorReports.add(calorReport);
            }
        } else {
            calorReports = new ArrayList<>();
            calorReport = new CalorModel(getTodayDate(), sessionCount);
            calorReports.add(calorReport);
        }
        AppPrefs.setCalorReport(this, gson.toJson(calorReports));

        String dataReportJson = AppPrefs.getDataReport(this);
        // Both branches make the same entry; only where the list comes from differs. Every session
        // adds one data report entry.
        if (dataReportJson.equals("")) {
            dataReports = new ArrayList<>();
            dataReport = new DataReportModel(programId, getTodayDate(), elapsedSeconds, sessionCount);
        } else {
            dataReports = JsonParser.parseDataReports(dataReportJson);
            dataReport = new DataReportModel(programId, getTodayDate(), elapsedSeconds, sessionCount);
        }

        dataReports.add(dataReport);
        AppPrefs.setDataReport(this, gson.toJson(dataReports));
    }

    /**
     * Switches to the exercise phase. The phase length is the current exercise's time, added once
     * for each catalogue entry whose id matches actionId. Both timers then start from
     * remainingTime; after a preparation finishes, that is 0.
     */
    private void resumeExercise() {
        showTimer = true;
        AppPrefs.setStatusPractice(this, true);
        statusText.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.VISIBLE);
        slashText.setVisibility(View.VISIBLE);
        long totalTime = 0;
        for (AllWorkoutsModel workout : allWorkouts) {
            if (workout.getId().equals(actionId)) {
                totalTime += exercises.get(exerciseIndex).getTime();
            }
        }
        startExerciseTimer(totalTime, remainingTime);
        startProgressTimer(totalTime, remainingTime);
    }

    private void hideInfoLayout() {
        blackBackground.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
    }

    /**
     * A missing bundle shows a load error, returns RESULT_CANCELED and finishes the activity;
     * loadData checks isFinishing before building anything.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent != null ? intent.getBundleExtra("BUNDLE") : null;
        if (bundle != null) {
            programId = bundle.getInt("PROGRAM_ID", 0);
            level = bundle.getInt("KEY_LEVEL", -1);
            // The list is read with an unchecked cast from the serialized bundle value.
            exercises = (ArrayList<ExerciseModel>) bundle.getSerializable("DATA_PROGRAM");
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_load), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }

        // Program ids below 31 also load the per-day progress JSON that saveProcess and
        // saveDayComplete update.
        if (programId < 31) {
            String json = AppPrefs.getProgress30Day(this);
            processDays = JsonParser.parseProcessDays(json);
        }
    }

    /**
     * Loads the first ad, keeps the screen on and marks the session as playing. It then loads the
     * workout catalogue for the stored language and reads the preparation length.
     */
    private void initWorkout() {
        showAd();
        keepScreenOn();
        AppPrefs.setStatusPlay(this, true);
        allWorkouts = AppUtils.loadAllWorkouts(this, AppPrefs.getLanguageCode(this));
        exerciseTime = AppPrefs.getPreparationTime(this);

    }

    /**
     * Used when resuming a paused exercise phase; it builds the same length as resumeExercise and
     * restarts both timers from remainingTime.
     */
    private void resumeWorkoutTimer() {
        showTimer = true;
        AppPrefs.setStatusPractice(this, true);
        statusText.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.VISIBLE);
        slashText.setVisibility(View.VISIBLE);
        long totalTime = 0;
        for (AllWorkoutsModel workout : allWorkouts) {
            if (workout.getId().equals(actionId)) {
                int time = exercises.get(exerciseIndex).getTime();
                totalTime += time;
            }
        }
        startExerciseTimer(totalTime, remainingTime);
        startProgressTimer(totalTime, remainingTime);
    }

    /**
     * The first exercise hides the previous arrow, the last hides the next arrow, and any exercise
     * between them shows both.
     */
    private void showExercise() {
        actionId = exercises.get(exerciseIndex).getActionId();
        if (exerciseIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else if (exerciseIndex == exercises.size() - 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }

        // Both the top bar and the exercise's own bar start empty for the new exercise.
        exerciseProgress.setProgress(0);
        ProgressBar progressBar = (ProgressBar) progressContainer.getChildAt(exerciseIndex);
        progressBar.setProgress(0);
        // The loop keeps the last catalogue entry that matches actionId.
        for (AllWorkoutsModel workout : allWorkouts) {
            if (workout.getId().equals(actionId)) {
                currentWorkout = workout;
            }
        }
        totalTimeText.setText(String.valueOf(exercises.get(exerciseIndex).getTime()));
        nameText.setText(currentWorkout.getName());
        infoNameText.setText(currentWorkout.getName());

        String text = AppUtils.unescapeText(currentWorkout.getIntroduce());
        infoDescriptionText.setText(text);
        // The decrypted prefix is joined with the workout's own video path; loadVideo then sends
        // the result through the cache proxy.
        videoUrl = CipherManager.getInstance().decrypt("eOYa685ACMU+b6lnp78Oy+8DgZJMv5Rc4fmwb/G2Od7U5v26+SuiwxrngVkGFnNnuQLUEHNnmMYqYmqR+TMJew==") + currentWorkout.getVideoUrl();

        // Each newly shown exercise begins with the preparation phase.
        resumeExerciseView();
    }

    /**
     * Set-up runs asynchronously; if the stored language has missing data or is not supported,
     * speech falls back to the device's default locale.
     */
    private void initTextToSpeech() {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Only runs when the engine initialised successfully
                if (status == TextToSpeech.SUCCESS) {
                    String langCode = AppPrefs.getLanguageCode(ActionActivity.this);
                    Locale locale = new Locale(langCode);
                    // To Choose language of speech
                    int result = tts.setLanguage(locale);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Locale defaultLocale = Locale.getDefault();
                        tts.setLanguage(defaultLocale);
                    }
                }
            }
        });
    }

    /**
     * Progress and max are in milliseconds. The exercise's own bar moves only in the exercise
     * phase, while the top bar moves in both phases. On each tick progress is seconds * 1000 -
     * millisUntilFinished; for a 30 s phase with 12000 ms left that is 18000 of 30000.
     */
    private void startProgressTimer(long seconds, long remainingTime) {
        ProgressBar progressBar = (ProgressBar) progressContainer.getChildAt(exerciseIndex);
        if (AppPrefs.getStatusPractice(this)) {
            progressBar.setProgress((int) remainingTime * 1000);
            progressBar.setMax((int) seconds * 1000);
        }
        exerciseProgress.setProgress((int) remainingTime * 1000);
        exerciseProgress.setMax((int) seconds * 1000);

        cancelProgressTimer();
        progressTimer = new AbstractCountdownTimer((seconds - remainingTime) * 1000, 1) {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                exerciseProgress.setProgress((int) (seconds * 1000 - millisUntilFinished));
                if (AppPrefs.getStatusPractice(ActionActivity.this)) {
                    progressBar.setProgress((int) (seconds * 1000 - millisUntilFinished));
                }
            }
        };
        progressTimer.start();
    }

    /**
     * Speaks only when the voice preference is on; stopping first and QUEUE_FLUSH make each new
     * cue replace any speech still playing.
     */
    private void speak(CharSequence text) {
        boolean statusSound = AppPrefs.getStatusTtsVoice(this);
        if (text != null && tts != null && statusSound) {
            if (tts.isSpeaking()) {
                tts.stop();
            }
            tts.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Loads the current video and starts the preparation phase of exerciseTime seconds. The status
     * text fades in only when showTimer is still true.
     */
    private void resumeExerciseView() {
        loadVideo();
        AppPrefs.setStatusPractice(this, false);
        if (showTimer) {
            AnimationUtil.fadeIn(statusText, 1000, null).start();
        }
        statusText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.GONE);
        slashText.setVisibility(View.GONE);
        startExerciseTimer(exerciseTime, remainingTime);
        startProgressTimer(exerciseTime, remainingTime);
    }

    /**
     * Same as resumeExerciseView but keeps the current video, for resuming a paused preparation.
     */
    private void resumeVideoState() {
        AppPrefs.setStatusPractice(this, false);
        if (showTimer) {
            AnimationUtil.fadeIn(statusText, 1000, null).start();
        }
        statusText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.GONE);
        slashText.setVisibility(View.GONE);
        startExerciseTimer(exerciseTime, remainingTime);
        startProgressTimer(exerciseTime, remainingTime);
    }

    // While practising, the timer counts the exercise; otherwise it runs the preparation countdown.
    private void startExerciseTimer(final long seconds, long remainingTime) {
        // Each phase starts with its once-only cues armed again and the peak count cleared.
        cancelExerciseTimer();
        tipShown = false;
        halfwayShown = false;
        completedShown = false;
        peakCount = 0;
        // Length is the phase minus what was already done: 30 seconds with remainingTime 12 gives
        // 18000 ms, with a tick each second.
        exerciseTimer = new AbstractCountdownTimer(seconds * 1000 - remainingTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Stored in milliseconds here, unlike the seconds parsed from timeText in onPause.
                ActionActivity.this.remainingTime = millisUntilFinished;
                elapsedSeconds++;
                // Every 60 ticks across both phases, a fresh ad is loaded.
                if (elapsedSeconds % 60 == 0) {
                    showAd();
                }
                if (AppPrefs.getStatusPractice(ActionActivity.this)) {
                    sessionCount++;
                    // Elapsed whole seconds: a 30 s exercise with 17500 ms left gives 30 - 17 =
                    // 13. The halfway cue fires at 15 and the completed cue when the elapsed count
                    // equals the full length.
                    long timeElapsed = seconds - millisUntilFinished / 1000;
                    timeText.setText(String.valueOf(timeElapsed));
                    if (timeElapsed > peakCount) {
                        peakCount = timeElapsed;
                    }
                    if (timeElapsed == seconds / 2 && !halfwayShown) {
                        speak(getResources().getString(R.string.half_the_time));
                        halfwayShown = true;
                    }

                    if (timeElapsed == seconds && !completedShown) {
                        completedShown = true;
                        speak(getResources().getString(R.string.completed_ex));
                    }

                    // Without tips the tick ends here; otherwise one tip, chosen at random when
                    // there are several, is spoken at the third elapsed second.
                    if (currentWorkout.getTips().size() == 0) {
                        return;
                    }

                    if (timeElapsed == 3) {
                        if (tipShown) {
                            return;
                        }
                        tipShown = true;
                        Random random = new Random();
                        if (currentWorkout.getTips().size() == 1) {
                            speak(currentWorkout.getTips().get(0).getText());
                        } else {
                            // nextInt(size) picks any index from 0 up to size - 1.
                            int tipIndex = random.nextInt(currentWorkout.getTips().size());
                            speak(currentWorkout.getTips().get(tipIndex).getText());
                        }
                    }
                } else {
                    // In preparation, timeText shows the elapsed preparation seconds, and any
                    // countdown digit is hidden 800 ms after each tick.
                    timeText.setText(String.valueOf(seconds - millisUntilFinished / 1000));
                    new Handler().postDelayed(() -> {
                        countdownText.setVisibility(View.INVISIBLE);
                    }, 800);
                    String content = "";
                    // With more than 7 s left there are no cues; showTimer turns false, and the
                    // status text fades out once, on the tick showing 8.
                    if (millisUntilFinished / 1000 > 7) {
                        showTimer = false;
                        if (millisUntilFinished / 1000 == 8) {
                            AnimationUtil.fadeOut(statusText, 1000, null).start();
                        }
                        return;
                    }
                    // With 6 s left, the coming exercise is announced by name, with a phrase
                    // chosen by its position: first, last or in between.
                    if (millisUntilFinished / 1000 == 6) {
                        if (!AppPrefs.getStatusTtsVoice(ActionActivity.this)) {
                            return;
                        }

                        if (exerciseIndex == 0) {
                            content = getResources().getString(R.string.Ready_to_go) + " " + nameText.getText().toString();
                        } else if (exerciseIndex == exercises.size() - 1) {
                            content = getResources().getString(R.string.final_ex) + " " + nameText.getText().toString();
                        } else {
                            content = getResources().getString(R.string.next_up) + " " + nameText.getText().toString();
                        }
                        speak(content);
                    } else if (millisUntilFinished / 1000 == 3) {
                        // The delay, millisUntilFinished - 3000, lines the "3" cue up with the
                        // moment exactly 3000 ms remain. The 2, 1 and start cues use the same
                        // scheme.
                        new Handler().postDelayed(() -> {
                            showCountdownThree(millisUntilFinished);
                        }, millisUntilFinished - 3000);
                    } else if (millisUntilFinished / 1000 == 2) {
                        new Handler().postDelayed(() -> {
                            showCountdownTwo(millisUntilFinished);
                        }, millisUntilFinished - 2000);
                    } else if (millisUntilFinished / 1000 == 1) {
                        new Handler().postDelayed(() -> {
                            showCountdownOne(millisUntilFinished);
                        }, millisUntilFinished - 1000);
                    } else if (millisUntilFinished / 1000 == 0) {
                        new Handler().postDelayed(() -> {
                            speakStart();
                        }, millisUntilFinished);
                    }
                }
            }

            // Says the start cue, if the voice is enabled, when the countdown reaches zero.
            private void speakStart() {
                if (AppPrefs.getStatusTtsVoice(ActionActivity.this)) {
                    speak(getResources().getString(R.string.start_tts));
                }
            }

            private void hideCountdown() {
                countdownText.setVisibility(View.INVISIBLE);
            }

            // Each countdown helper shows and speaks its digit only when the voice preference is
            // on; the inner check repeats the outer one.
            private void showCountdownOne(long millisUntilFinished) {
                if (AppPrefs.getStatusTtsVoice(ActionActivity.this)) {
                    AnimationUtil.fadeIn(countdownText, 300, null).start();
                    countdownText.setText(String.valueOf(millisUntilFinished / 1000));
                    countdownText.setVisibility(View.VISIBLE);
                    if (AppPrefs.getStatusTtsVoice(ActionActivity.this)) {
                        speak("1");
                    }
                }
            }

            private void showCountdownTwo(long millisUntilFinished) {
                if (AppPrefs.getStatusTtsVoice(ActionActivity.this)) {
                    AnimationUtil.fadeIn(countdownText, 300, null).start();
                    countdownText.setText(String.valueOf(millisUntilFinished / 1000));
                    countdownText.setVisibility(View.VISIBLE);
                    if (AppPrefs.getStatusTtsVoice(ActionActivity.this)) {
                        speak("2");
                    }
                }
            }

            private void showCountdownThree(long millisUntilFinished) {
                if (AppPrefs.getStatusTtsVoice(ActionActivity.this)) {
                    AnimationUtil.fadeIn(countdownText, 300, null).start();
                    countdownText.setText(String.valueOf(millisUntilFinished / 1000));
                    countdownText.setVisibility(View.VISIBLE);
                    if (AppPrefs.getStatusTtsVoice(ActionActivity.this)) {
                        speak("3");
                    }
                }
            }

            // After an exercise phase, the finished-exercise totals are increased, and the next
            // exercise is shown or the session ends.
            @Override
            public void onFinish() {
                super.onFinish();
                if (AppPrefs.getStatusPractice(ActionActivity.this)) {
                    completedCount++;
                    int totalExercisesCount = AppPrefs.getTotalExercises(ActionActivity.this);
                    totalExercisesCount++;
                    AppPrefs.setTotalExercises(ActionActivity.this, totalExercisesCount);
                    if (exerciseIndex < exercises.size() - 1) {
                        timeText.setText(String.valueOf(0));
                        ActionActivity.this.remainingTime = 0;
                        exerciseIndex++;
                        showExercise();
                    } else {
                        // Session end: the index goes back to 0 and media and timers stop. Days
                        // below 31 post a sticky reload event and store index 0, so the next visit
                        // starts fresh, then mark the day complete.
                        exerciseIndex = 0;
                        releaseMusic();
                        cancelExerciseTimer();
                        videoView.pause();
                        if (programId < 31) {
                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventBusEntity("RELOAD_SCREEN_THIRTY_DAY"));
                            AppPrefs.setProcess(ActionActivity.this, exerciseIndex);
                            saveDayComplete();
                        }
                        saveWorkoutStats(programId, elapsedSeconds, sessionCount);
                        // resultShown stops onDestroy from saving the same session again; the
                        // result ad starts loading before the view appears 500 ms later.
                        resultShown = true;
                        cancelProgressTimer();
                        if (workoutResultView != null) {
                            workoutResultView.loadNativeAd();
                        }
                        new Handler().postDelayed(this::showWorkoutResult, 500);
                    }
                } else {
                    // After preparation, the count is zeroed, the countdown digit is hidden after
                    // 300 ms, and the exercise phase begins through resumeExercise.
                    timeText.setText(String.valueOf(0));
                    new Handler().postDelayed(() -> {
                        hideCountdown();
                    }, 300);
                    ActionActivity.this.remainingTime = 0;
                    resumeExercise();
                }

            }

            // Fills the result view with the program, elapsed time, exercise count and level.
            private void showWorkoutResult() {
                workoutResultView.setResult(programId, elapsedSeconds, sessionCount, level);
            }
        };
        exerciseTimer.start();
    }

    /**
     * An index equal to the list size means the saved session was already complete, so it restarts
     * at 0 and finishedAll stops onDestroy from saving.
     */
    private void rebuildProgressBars() {
        progressContainer.removeAllViews();
        if (exerciseIndex == exercises.size()) {
            exerciseIndex = 0;
            finishedAll = true;
        }

        for (int i = 0; i < exercises.size(); i++) {
            View v = getLayoutInflater().inflate(R.layout.progessbar_horizontal, null);
            v.setTag(i);
            ProgressBar pgExercise = v.findViewById(R.id.pg_exercise);
            // Each bar gets an equal share of the screen width, for example 1080 / 12 = 90, and a
            // height of 8.
            pgExercise.setMinimumWidth(ScreenUtils.getScreenWidth(this) / exercises.size());
            progressContainer.addView(v, ScreenUtils.getScreenWidth(this) / exercises.size(), 8);
        }

        // Bars of exercises before the current one are filled, using max 1 and progress 1.
        for (int i = 0; i < exerciseIndex; i++) {
            ProgressBar progressBar = (ProgressBar) progressContainer.getChildAt(i);
            if (progressBar != null) {
                progressBar.setMax(1);
                progressBar.setProgress(1);
            }
        }
        AppPrefs.setStatusPlay(this, true);
        showExercise();
    }

    /**
     * The ad type comes from remote config: "admob" uses one native view, and any other value,
     * "fb" included, uses the other. A visible ad fades out over 200 ms, and its replacement loads
     * 250 ms later, once the fade has ended.
     */
    private void showAd() {
        switch (RemoteConfigManager.getInstance().getAdsType()) {
            case "admob":
                if (admobNativeLayout.getVisibility() != View.VISIBLE) {
                    AdmobType1NativeAdView nativeAdViewSmall = new AdmobType1NativeAdView(this, admobNativeLayout);
                    nativeAdViewSmall.loadAd(null);
                } else {
                    FadeAnimator.fadeOutAndHide(admobNativeLayout, 200);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdmobType1NativeAdView nativeAdViewSmall = new AdmobType1NativeAdView(ActionActivity.this, admobNativeLayout);
                            nativeAdViewSmall.loadAd(null);
                        }
                    }, 250);

                }
                break;
            case "fb":
            default:
                if (nativeAdLayout.getVisibility() != View.VISIBLE) {
                    FacebookNativeBannerAdView nativeBannerAdView = new FacebookNativeBannerAdView(this, nativeAdLayout);
                    nativeBannerAdView.loadAd(null);
                } else {
                    FadeAnimator.fadeOutAndHide(nativeAdLayout, 200);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FacebookNativeBannerAdView nativeBannerAdView = new FacebookNativeBannerAdView(ActionActivity.this, nativeAdLayout);
                            nativeBannerAdView.loadAd(null);
                        }
                    }, 250);

                }
                break;
        }

    }
}
