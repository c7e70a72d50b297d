/*
 * Lists the exercises of one body-focus program level and launches the workout player for it.
 * initData reads the body and level indices from the arguments, loads the workout catalogue and
 * the level's exercise file, then fills the list, the exercise count and the total time. Tapping
 * the start card collects the video URLs that are not yet cached, preloads them behind a loading
 * overlay, and starts ActionActivity with the exercise list. The static allWorkouts catalogue is
 * shared by the time total, the info dialog and the download step, and it is cleared when the
 * toolbar back arrow is used.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.ActionActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.ExerciseAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.CachePreloader;
import com.telvavo.loseweightin30days.weightlossforgirl.model.AllWorkoutsModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ExerciseModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.util.CipherManager;
import com.telvavo.loseweightin30days.weightlossforgirl.util.NetworkUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.WorkoutInfoDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.Objects;

public class ProgramBodyFocusFragment extends BaseFragment {

    /**
     * Static, so it outlives this instance; loadArguments replaces it on every initData and
     * onBackClick sets it to null, so it must be reloaded before any method iterates it.
     */
    public static ArrayList<AllWorkoutsModel> allWorkouts;
    private TextView timeText;
    private TextView exerciseCountText;
    private RecyclerView workoutList;
    private CardView startCard;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    /**
     * Index 0-3 into the body names arm, abs, butt, legs; it also selects PROGRAM_ID.
     */
    private int bodyIndex;
    /**
     * Index 0-2 into the level names beginner, medium, advanced.
     */
    private int levelIndex;
    /**
     * Order-preserving list of video URLs, without duplicates, that are still missing from the
     * cache; it is rebuilt on each start tap.
     */
    private ArrayList<String> videoUrls;
    private RelativeLayout loadingLayout;
    private ArrayList<ExerciseModel> exercises;
    /**
     * Set once a workout info dialog is built, so further exercise taps are ignored until the
     * dialog's listener or cancel clears it.
     */
    private boolean actionPending = false;
    private int progressIndex = 0;
    /**
     * Guards the preload callback so that the activity opens once in each one-second window.
     */
    private boolean isDownloading = false;

    public ProgramBodyFocusFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_program_body_focus;
    }

    @Override
    protected void initData(final Bundle data) {

        loadArguments();
        setupWorkoutList();
    }

    @Override
    protected void initViews(Bundle savedInstanceState, final View view) {

        AppBarLayout appBarLayout = view.findViewById(R.id.fragment_program_day__appbarLayout);
        collapsingToolbar = view.findViewById(R.id.fragment_program_body_focus__collapsingToolbar);
        toolbar = view.findViewById(R.id.fragment_program_body_focus__toolbar);
        timeText = view.findViewById(R.id.fragment_program_body_focus__tv_time_completion);
        exerciseCountText = view.findViewById(R.id.fragment_program_body_focus_tv_num_exercises);
        workoutList = view.findViewById(R.id.fragment_program_body_focus__rvcDay);
        startCard = view.findViewById(R.id.ll_fragment_program_body_focus__start);
        loadingLayout = view.findViewById(R.id.rl_fragment_program_body_focus__screen_loading);

        startCard.setOnClickListener(this);

        collapsingToolbar.setCollapsedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));
        collapsingToolbar.setExpandedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));

        // The offset listener retints the navigation arrow as the toolbar collapses.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> onOffsetChanged(appBarLayout1, verticalOffset));
        toolbar.setNavigationOnClickListener(this::onBackClick);

        Glide.with(context).load(R.drawable.img_bg_program_day).into((ImageView) view.findViewById(R.id.img_fragment_program_body_focus__banner));

        startCard.setOnClickListener(this);

    }

    private void onBackClick(View view) {
        // The back press comes first and then the static catalogue is cleared, so a reopened
        // screen reloads it in initData.
        getActivity().onBackPressed();
        allWorkouts = null;
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Visible height is the toolbar height plus the negative offset; below twice the minimum
        // height the arrow turns black, else white. Example: height 600, minimum 56 and offset
        // -500 give 100, which is under 112, so black.
        if (collapsingToolbar.getHeight() + verticalOffset < (2 * ViewCompat.getMinimumHeight(collapsingToolbar))) {
            Objects.requireNonNull(toolbar.getNavigationIcon()).setColorFilter(getResources().getColor(R.color.colorBlack),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            Objects.requireNonNull(toolbar.getNavigationIcon()).setColorFilter(getResources().getColor(R.color.colorWhite),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == startCard) {
            startDownload();
        }
    }

    private void onWorkoutSelected(int actionId) {
        if (!actionPending) {
            showWorkoutDialog(actionId);
            actionPending = true;
        }

    }

    private void showWorkoutDialog(int actionId) {
        AllWorkoutsModel allWorkoutsModel = new AllWorkoutsModel();
        // Keeps the last workout whose id equals actionId; with no match the dialog gets a new,
        // empty model.
        for (AllWorkoutsModel workout : allWorkouts) {
            if (workout.getId().intValue() == actionId)
                allWorkoutsModel = workout;
        }
        WorkoutInfoDialog workoutInfoDialog = new WorkoutInfoDialog(context, allWorkoutsModel, actionId);
        // The dialog's own listener clears actionPending so another exercise can be opened.
        workoutInfoDialog.setListener(() -> {
            resetActionPending();
        });
        // Back closes the dialog without its close button; later taps must still open one.
        workoutInfoDialog.setOnCancelListener(dialog -> resetActionPending());
    }

    public void navigateBack() {
        androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
        // Needs at least two back stack entries; with fewer, getBackStackEntryAt receives an index
        // below zero.
        if (fragmentManager != null) {
            // Pops back to the entry two below the top of the back stack, including it, which
            // removes this screen and the one beneath it.
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName(),
                    androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void loadArguments() {

        // Catalogue for the saved language code, stored in the static field for the other methods.
        allWorkouts = AppUtils.loadAllWorkouts(context, AppPrefs.getLanguageCode(context));
        Bundle bundle = getArguments();
        assert bundle != null;
        // Array order must match the body indices: 0 arm, 1 abs, 2 butt, 3 legs. A body outside
        // 0-3 or a level outside 0-2 throws ArrayIndexOutOfBoundsException, and a missing key
        // reads as 0.
        String[] bodyNames = {"arm", "abs", "butt", "legs"};
        String[] levelNames = {"beginner", "medium", "advanced"};
        bodyIndex = bundle.getInt("KEY_BODY");
        levelIndex = bundle.getInt("KEY_LEVEL");

        // Example: KEY_BODY 2 and KEY_LEVEL 1 give the title BUTT MEDIUM and the file
        // body_focus/butt/medium.json.
        String title = bodyNames[bodyIndex] + " " + levelNames[levelIndex];
        collapsingToolbar.setTitle(title.toUpperCase());

        String filePath = "body_focus/" + bodyNames[bodyIndex] + "/" + levelNames[levelIndex] + ".json";
        exercises = AppUtils.loadExercises(context, filePath);
    }

    private void setupWorkoutList() {
        workoutList.setLayoutManager(new LinearLayoutManager(context));
        workoutList.setHasFixedSize(true);
        workoutList.setNestedScrollingEnabled(false);
        // The count is the number of exercise entries, including any whose action id has no
        // catalogue match.
        exerciseCountText.setText(exercises.size() + " " + context.getResources().getString(R.string.workouts));
        ExerciseAdapter exerciseAdapter = new ExerciseAdapter(context, exercises);
        workoutList.setAdapter(exerciseAdapter);
        // Reads both exercises and allWorkouts, so it must run after loadArguments.
        updateTimeText();
        exerciseAdapter.setListener(this::onWorkoutSelected);
    }

    private void startDownload() {
        // isCached tells which full URLs still need fetching; each one is a decrypted base joined
        // to a workout's video path.
        com.danikula.videocache.HttpProxyCacheServer proxy = CachePreloader.getProxyCache(context);

        ArrayList<String> urls = new ArrayList<>();
        videoUrls = new ArrayList<>();
        for (ExerciseModel model : exercises) {
            int actionId = model.getActionId();

            for (AllWorkoutsModel allWorkoutsModel : allWorkouts) {
                // Integer.equals with the boxed int compares values, and every matching catalogue
                // entry adds its URL.
                if (allWorkoutsModel.getId().equals(actionId)) {
                    if (!proxy.isCached(CipherManager.getInstance().decrypt("eOYa685ACMU+b6lnp78Oy+8DgZJMv5Rc4fmwb/G2Od7U5v26+SuiwxrngVkGFnNnuQLUEHNnmMYqYmqR+TMJew==") + allWorkoutsModel.getVideoUrl())) {
                        urls.add(CipherManager.getInstance().decrypt("eOYa685ACMU+b6lnp78Oy+8DgZJMv5Rc4fmwb/G2Od7U5v26+SuiwxrngVkGFnNnuQLUEHNnmMYqYmqR+TMJew==") + allWorkoutsModel.getVideoUrl());
                    }
                }
            }
        }

        // Duplicates are dropped while order is kept, since several exercises can share one action
        // id.
        for (String url : urls) {
            if (!videoUrls.contains(url)) {
                videoUrls.add(url);
            }
        }

        // With nothing to fetch, the player opens at once; otherwise a connection is required, and
        // without one only a toast is shown.
        if (videoUrls.size() > 0) {
            if (NetworkUtil.isNetworkConnected(context)) {
                loadingLayout.setVisibility(View.VISIBLE);
                CachePreloader.preload(context, videoUrls, new CachePreloader.PreloadCallback() {
                    @Override
                    public void onFinished() {

                        // If onFinished arrives again within a second of opening, isDownloading
                        // skips it; after the delay the flag clears and the overlay hides.
                        if (!isDownloading) {
                            openActionActivity();
                            isDownloading = true;
                            new Handler().postDelayed(() -> resetState(), 1000);
                        }

                    }

                    private void resetState() {
                        isDownloading = false;
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            }
        } else {
            openActionActivity();
        }

    }

    private void openActionActivity() {
        Intent openIntent = new Intent(context, ActionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_BODY", bodyIndex);
        bundle.putInt("KEY_LEVEL", levelIndex);
        int PROGRAM_ID = 0;
        // Bodies 0-3 map to program ids 31-34; any other index leaves PROGRAM_ID out of the
        // bundle.
        switch (bodyIndex) {
            case 0:
                PROGRAM_ID = 31;
                bundle.putInt("PROGRAM_ID", PROGRAM_ID);
                break;
            case 1:
                PROGRAM_ID = 32;
                bundle.putInt("PROGRAM_ID", PROGRAM_ID);
                break;
            case 2:
                PROGRAM_ID = 33;
                bundle.putInt("PROGRAM_ID", PROGRAM_ID);
                break;
            case 3:
                PROGRAM_ID = 34;
                bundle.putInt("PROGRAM_ID", PROGRAM_ID);
                break;
        }
        // SET_ENABLE_PROGRAM is posted on the default EventBus just before the launch.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEntity("SET_ENABLE_PROGRAM"));

        // The exercise list goes into the bundle as a Serializable, so its elements must be
        // serializable for the bundle to be written.
        bundle.putSerializable("DATA_PROGRAM", exercises);
        openIntent.putExtra("BUNDLE", bundle);
        // Request 37701, as ProgramDayView uses, so MainActivity reloads the report on return.
        getActivity().startActivityForResult(openIntent, 37701);
    }

    private void updateTimeText() {
        // Adds an exercise's own time once for each catalogue entry with its action id, and
        // nothing when none matches. Example: two matched exercises of 30 and 45 give 75, which
        // getRoundedHours then formats.
        int totalTime = 0;
        for (ExerciseModel model : exercises) {
            int actionId = model.getActionId();
            Log.d("KetBV", "mAllWorkoutsModels" + allWorkouts.size());
            Log.d("KetBV", "mAllWorkoutsModels" + actionId);
            for (AllWorkoutsModel allWorkoutsModel : allWorkouts) {
                if (allWorkoutsModel.getId().intValue() == actionId)
                    totalTime += model.getTime().intValue();
            }
        }
        timeText.setText(AppUtils.getRoundedHours(totalTime) + " " + context.getResources().getString(R.string.minute));
    }

    private void resetActionPending() {
        actionPending = false;
    }

}
