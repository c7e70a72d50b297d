/*
 * Full-screen panel for one program day. show(day) loads the workout catalogue and that day's
 * saved exercise list from preferences, fills the header, list and total-time label, then slides
 * the panel in; hide() slides it out. Tapping an exercise row opens an ExerciseTimeDialog, and
 * saving it writes the edited list back under the per-day key and refreshes the list and the
 * total. Tapping the start card preloads the day's uncached videos when online, then launches
 * ActionActivity with the day number and the exercise list. Visibility doubles as state: show acts
 * only when INVISIBLE, and hide only when VISIBLE.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.ActionActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.ProgramDayAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.SlideFadeAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.CachePreloader;
import com.telvavo.loseweightin30days.weightlossforgirl.model.AllWorkoutsModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ExerciseModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.util.CipherManager;
import com.telvavo.loseweightin30days.weightlossforgirl.util.NetworkUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ScreenUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.ExerciseTimeDialog;
import com.telvavo.loseweightin30days.weightlossforgirl.view.fonts.TextViewHKGroteskBold;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.danikula.videocache.HttpProxyCacheServer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public class ProgramDayView extends CoordinatorLayout implements View.OnClickListener {

    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private TextViewHKGroteskBold timeCompletionView;
    private TextViewHKGroteskBold numExercisesView;
    private RecyclerView exerciseRecycler;
    private CardView startCard;
    private RelativeLayout loadingLayout;
    private RelativeLayout bannerContainer;

    private int dayNumber;
    /**
     * Workout catalogue, replaced on every setupData; exercises refer to it by matching their
     * actionId against a workout id.
     */
    private ArrayList<AllWorkoutsModel> workouts=new ArrayList<>();
    /**
     * Exercise list of the current day, parsed from preferences and replaced after each dialog
     * save.
     */
    private ArrayList<ExerciseModel> exercises;
    private ProgramDayAdapter exerciseAdapter;
    private Context context;

    /**
     * Set while an edit dialog is open so a second row tap is ignored; the dialog's save and close
     * callbacks clear it.
     */
    private boolean requesting = false;
    private int pendingCount = 0;

    /**
     * Set for one second after a preload finishes, so that a repeated onFinished within that
     * window does not launch the activity twice.
     */
    private boolean videoDownloadInProgress = false;
    /**
     * Deduplicated, uncached video URLs gathered by the last tap on the start card.
     */
    private ArrayList<String> videoUrls;

    public ProgramDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout as children of this view, so the lookups
        // below search this panel.
        View rootView = inflate.inflate(R.layout.program_day_layout, this);

        appBarLayout = rootView.findViewById(R.id.fragment_program_day__appbarLayout);
        collapsingToolbar = rootView.findViewById(R.id.fragment_program_day__collapsingToolbar);
        toolbar = rootView.findViewById(R.id.fragment_program_day__toolbar);
        timeCompletionView = rootView.findViewById(R.id.tv_program_day__time_completion);
        numExercisesView = rootView.findViewById(R.id.tv_program_day__num_exercises);
        exerciseRecycler = rootView.findViewById(R.id.rcv_program_day);
        startCard = rootView.findViewById(R.id.cv_program_day__start);
        loadingLayout = rootView.findViewById(R.id.rl_fragment_program_day__screen_loading);
        bannerContainer = rootView.findViewById(R.id.fragment_program_day__banner_container);

        collapsingToolbar.setCollapsedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));
        collapsingToolbar.setExpandedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));

        appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);

        toolbar.setNavigationOnClickListener(this::onBackClicked);

        Glide.with(context)
                .load(R.drawable.img_bg_program_day)
                .into((ImageView) rootView.findViewById(R.id.imv_program_day__topBackground));

        startCard.setOnClickListener(this);

        // Returning true consumes every touch on the panel, so touches are not passed to views
        // behind it.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The context must be an Activity; any other context makes this cast throw ClassCastException.
     */
    private void onBackClicked(View view) {
        ((Activity) context).onBackPressed();
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Height plus verticalOffset is the toolbar's visible height, since the offset is 0 when
        // expanded and negative while collapsing. With height 600 and minimum height 150, the icon
        // turns black once the offset drops below -300.
        if (collapsingToolbar.getHeight() + verticalOffset < 2 * ViewCompat.getMinimumHeight(collapsingToolbar)) {
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        } else {
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void updateDayTitle(int day) {
        dayNumber = day;

        String titleTemplate = context.getResources().getString(R.string._day);
        collapsingToolbar.setTitle(titleTemplate + " " + dayNumber);

        // The start card is hidden for days beyond the stored exercise day; with a stored value of
        // 5, day 5 shows the card and day 6 hides it.
        if (dayNumber > AppPrefs.getDayExercises(context)){
            startCard.setVisibility(GONE);
        }else startCard.setVisibility(VISIBLE);
    }

    /**
     * requesting is cleared only by the dialog's onSave or onClose callbacks.
     */
    private void openEditorOnce(int modelId, int index) {
        if (requesting)
            return;

        openExerciseEditor(modelId, index);
        requesting = true;
    }

    private void openExerciseEditor(int modelId, int index) {
        // The last workout with the given id is used
        AllWorkoutsModel workoutModel = null;
        Iterator<AllWorkoutsModel> iterator = this.workouts.iterator();
        while (iterator.hasNext()) {
            AllWorkoutsModel m = iterator.next();
            if (m.getId() == modelId) {
                workoutModel = m;
            }
        }

        assert workoutModel != null;
        new ExerciseTimeDialog(this.context, workoutModel, this.exercises, modelId, index).setListener(new ExerciseTimeDialog.ExerciseTimeDialogListener() {
            @Override
            public void onSave(ArrayList<ExerciseModel> newExercises) {
                // The edited list is serialized with Gson and stored under the per-day key, then
                // parsed back from preferences so the list in memory matches what was stored.
                String jsonExercises = new Gson().toJson(newExercises);
                AppPrefs.putString(context, "KEY_DATA_EXERCISES_DAY_" + dayNumber, jsonExercises);
                exercises = AppUtils.parseExerciseList(context, AppPrefs.getString(context, "KEY_DATA_EXERCISES_DAY_" + dayNumber));
                updateTotalTime();
                exerciseAdapter.updateExercises(exercises);
                requesting = false;
            }

            @Override
            public void onClose() {
                requesting = false;
            }
        });
    }

    private void downloadVideosAndStart() {
        // Video cache checks go through the proxy server returned by CachePreloader.
        final HttpProxyCacheServer proxyCache = CachePreloader.getProxyCache(context);

        ArrayList<String> uncachedUrls = new ArrayList<>();
        videoUrls = new ArrayList<>();

        // Collect the videos of this day that are not cached yet
        for (ExerciseModel exercise : exercises) {
            int actionId = exercise.getActionId();
            for (AllWorkoutsModel workout : workouts) {
                if (workout.getId().equals(actionId)) {
                    boolean isCached = proxyCache.isCached(CipherManager.getInstance().decrypt("eOYa685ACMU+b6lnp78Oy+8DgZJMv5Rc4fmwb/G2Od7U5v26+SuiwxrngVkGFnNnuQLUEHNnmMYqYmqR+TMJew==") + workout.getVideoUrl());
                    if (!isCached) {
                        uncachedUrls.add(CipherManager.getInstance().decrypt("eOYa685ACMU+b6lnp78Oy+8DgZJMv5Rc4fmwb/G2Od7U5v26+SuiwxrngVkGFnNnuQLUEHNnmMYqYmqR+TMJew==") + workout.getVideoUrl());
                    }
                }
            }
        }

        // Several exercises can use the same workout, so URLs are deduplicated; three exercises of
        // one action yield a single download.
        for (String url : uncachedUrls) {
            if (!videoUrls.contains(url)) {
                videoUrls.add(url);
            }
        }

        // There are three outcomes: with nothing to download the activity starts at once; when
        // online the loading overlay shows and the activity starts after preloading; when offline
        // a toast shows and nothing starts.
        if (videoUrls.size() > 0) {
            if (NetworkUtil.isNetworkConnected(context)) {
                loadingLayout.setVisibility(VISIBLE);
                CachePreloader.preload(context, videoUrls, new CachePreloader.PreloadCallback() {
                    @Override
                    public void onFinished() {
                        if (!videoDownloadInProgress) {
                            startActionActivity();

                            videoDownloadInProgress = true;
                            // After 1000 ms the flag is cleared and the loading overlay is hidden;
                            // a Handler created without a looper posts to the looper of the
                            // calling thread.
                            new Handler().postDelayed(() -> resetState(), 1000);
                        }
                    }

                    private void resetState() {
                        videoDownloadInProgress = false;
                        loadingLayout.setVisibility(GONE);
                    }
                });
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            startActionActivity();
        }
    }

    private void startActionActivity() {
        // Other components are notified through EventBus before ActionActivity is launched.
        EventBus.getDefault().post(new EventBusEntity("SET_ENABLE_PROGRAM"));
        Intent intent = new Intent(context, ActionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("PROGRAM_ID", dayNumber);
        // The whole list travels as a Serializable extra, so ExerciseModel must be serializable.
        // The host Activity receives the result under request code 37701.
        bundle.putSerializable("DATA_PROGRAM", exercises);
        intent.putExtra("BUNDLE", bundle);
        ((Activity) context).startActivityForResult(intent, 37701);
    }

    private void updateTotalTime() {
        // Seconds are summed only for exercises whose actionId matches a workout, once per
        // matching workout; times of 30 and 45 give 75 seconds before rounding.
        int totalSeconds = 0;
        for (ExerciseModel e : exercises) {
            int actionId = e.getActionId();
            for (AllWorkoutsModel w : workouts) {
                if (w.getId().equals(actionId)) {
                    totalSeconds = totalSeconds + e.getTime();
                }
            }
        }
        String timeTemplate = context.getResources().getString(R.string.minute);
        timeCompletionView.setText(AppUtils.getRoundedHours(totalSeconds) + " " + timeTemplate);
    }

    private void setupRecycler() {
        exerciseRecycler.setLayoutManager(new LinearLayoutManager(context));
        exerciseRecycler.setHasFixedSize(true);
        // With nested scrolling off, the list does not dispatch nested scroll events to its
        // parents.
        exerciseRecycler.setNestedScrollingEnabled(false);

        // The list comes from the per-day key, so dayNumber must already be set. The count label
        // is set only here and is not refreshed after a dialog save.
        exercises = AppUtils.parseExerciseList(context, AppPrefs.getString(context, "KEY_DATA_EXERCISES_DAY_" + dayNumber));
        numExercisesView.setText(exercises.size() + " " + context.getResources().getString(R.string.workouts));
        // The adapter shares the same workouts list, so it must be loaded before this call.
        exerciseAdapter = new ProgramDayAdapter(context, exercises, workouts);
        exerciseRecycler.setAdapter(exerciseAdapter);

        updateTotalTime();
    }

    private void setupAdapterCallback() {
        // The adapter reports row taps with a model id and an index, which go through the
        // one-dialog guard.
        exerciseAdapter.setListener(this::openEditorOnce);
    }

    /**
     * Order matters: workouts must be loaded before the adapter and the total-time lookup, and
     * updateDayTitle sets dayNumber before setupRecycler reads the per-day key.
     */
    private void setupData(int day) {
        workouts = new ArrayList<>(AppUtils.loadAllWorkouts(context, AppPrefs.getLanguageCode(context)));
        updateDayTitle(day);
        setupRecycler();
        setupAdapterCallback();

        // The banner is hidden when no network is connected or the user is premium.
        if (!NetworkUtil.hasAnyConnectedNetwork(context) || AppPrefs.getPremiumUser(context))
            bannerContainer.setVisibility(GONE);
        else
            bannerContainer.setVisibility(VISIBLE);
    }

    public void show(int day) {
        // Data is reloaded on every show, but only from the INVISIBLE state. A panel that is GONE
        // or already VISIBLE is left unchanged.
        if (getVisibility() == View.INVISIBLE) {
            setupData(day);

            SlideFadeAnimator.slideHorizontalIn(this, ScreenUtils.getScreenWidth(context), 300L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility is switched at animation start so the sliding panel is drawn.
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Becomes true as soon as a slide-in starts, because visibility is set at animation start.
     */
    public boolean isDisplayed() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Visibility is set to INVISIBLE, not GONE, on animation end, because show only reacts to
     * INVISIBLE.
     */
    public void hide() {
        // Only a VISIBLE panel is hidden, so calling hide again while it is INVISIBLE does
        // nothing.
        if (getVisibility() == VISIBLE) {

            SlideFadeAnimator.slideHorizontalOut(this, ScreenUtils.getScreenWidth(context), 300L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.INVISIBLE);
                    // The app bar is expanded without animation so the next show starts with the
                    // full header.
                    appBarLayout.setExpanded(true, false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // startCard is the only view registered with this listener, so other clicks are ignored.
        if (v == startCard) {
            downloadVideosAndStart();
        }
    }
}
