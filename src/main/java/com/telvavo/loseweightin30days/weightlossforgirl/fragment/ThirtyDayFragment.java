/*
 * Runs the 30-day program screen. It loads the saved per-day progress list, shows the
 * completed-day count and the overall percentage, and lists the days in four groups through
 * DayGridAdapter. refreshProgress must run before setupDayList, because it fills dayModels, which
 * the grouping, the rest-day dialog and its save step all read. A day tap either posts an
 * "open_program_day_view" event or opens RestDayDialog. Finishing a rest day saves the list,
 * advances the current day and posts a sticky reload event, which onMessageEvent handles by
 * rebuilding both views.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.DayGridAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ProcessDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.JsonParser;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.RestDayDialog;
import com.telvavo.loseweightin30days.weightlossforgirl.view.fonts.TextViewHKGroteskBold;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirtyDayFragment extends BaseFragment {
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView settingImage,premiumImage;
    private TextViewHKGroteskBold dayLeftText,allProcessText,fastDayText;
    private ProgressBar allProcessBar;
    private CardView fastDayCard;
    private RecyclerView dayList;

    /**
     * Parsed again on each refresh. The code expects it ordered by day, with the entry for day d
     * at index d-1, and setupDayList reads 30 entries from it.
     */
    private ArrayList<ProcessDayModel> dayModels;
    /**
     * Tap lock. It is set when a day is opened or a rest-day dialog is shown, and cleared by
     * either dialog callback or a SET_ENABLE_PROGRAM event. While it is true, list taps are
     * ignored.
     */
    private boolean isBusy = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thirty_day;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View rootView) {
        collapsingToolbar = rootView.findViewById(R.id.fragment_thirty_day__collapsingToolbar);
        settingImage = rootView.findViewById(R.id.img_fragment_thirty_day__setting);
        premiumImage = rootView.findViewById(R.id.img_fragment_thirty_day__premium);
        dayLeftText = rootView.findViewById(R.id.tv_fragment_thirty_day__day_left);
        allProcessText = rootView.findViewById(R.id.tv_fragment_thirty_day__all_process);
        allProcessBar = rootView.findViewById(R.id.pbAllProcess);
        fastDayCard = rootView.findViewById(R.id.ll_fragment_thirty_day__fast_day);
        fastDayText = rootView.findViewById(R.id.tv_fragment_thirty_day__fast_day);
        dayList = rootView.findViewById(R.id.rcv_fragment_thirty_day__day);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar1);

        collapsingToolbar.setCollapsedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));
        collapsingToolbar.setExpandedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));

        // Fires on every app bar scroll step, so the icon colours follow the collapse state live.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> updateHeaderIcons(appBarLayout1, verticalOffset));
        Glide.with(context).load(R.drawable.img_banner_30).transition(DrawableTransitionOptions.withCrossFade()).into((ImageView)rootView.findViewById(R.id.imv_fragment_thirty_day__topImage));
        // The fragment itself is the listener, and onClick tells the three views apart by
        // reference.
        settingImage.setOnClickListener(this);
        fastDayCard.setOnClickListener(this);
        premiumImage.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshProgress();
        setupDayList();
    }

    /**
     * Posts a non-sticky event carrying the day number, so only subscribers registered at that
     * moment receive it.
     */
    private void openProgramDay(int day){
        EventBus.getDefault().post(new EventBusEntity("open_program_day_view", day));
    }

    /**
     * RestDayDialog gets the live dayModels list, and type is passed through unchanged.
     */
    private void showCompleteDayDialog(final int day, final int type){
        new RestDayDialog(context, day, type, dayModels)
        .setListener(new RestDayDialog.RestDayListener() {
            @Override
            public void onFinish() {
                isBusy = false;
                Gson gson = new Gson();

                // Example for day 4: the day-4 entry gets process 100 and the stored current day
                // becomes 5, then the day-5 entry gets status 1. The whole list is saved as JSON
                // after each change. For day 30 no entry has day 31, so only the first branch
                // runs.
                for(int i=0; i<dayModels.size(); i++){
                    ProcessDayModel element = dayModels.get(i);
                    if(element.getDay().intValue() == day){
                        element.setProcess(100);
                        // Writes the same object back at index day-1, which is its own index only
                        // while the list is ordered by day.
                        dayModels.set(day - 1, element);

                        AppPrefs.setProgress30Day(context, gson.toJson(dayModels));
                        AppPrefs.setDayExercises(context, day + 1);
                    }
                    if(element.getDay().intValue() == (day+1)){
                        element.setStatus(1);
                        dayModels.set(day, element);

                        AppPrefs.setProgress30Day(context, gson.toJson(dayModels));
                    }
                }

                // Sticky, so the event stays in the bus. This fragment reloads now if it is
                // registered, and it is delivered again to sticky subscribers that register later.
                EventBus.getDefault().postSticky(new EventBusEntity("RELOAD_SCREEN_THIRTY_DAY"));
            }

            @Override
            public void onOk() {
                // OK only releases the tap lock, and nothing is saved.
                isBusy = false;
            }
        });

    }

    private void updateHeaderIcons(AppBarLayout appBarLayout, int verticalOffset) {
        // Dark icons once the toolbar is nearly collapsed, white icons over the banner
        if(collapsingToolbar.getHeight() + verticalOffset < 2*ViewCompat.getMinimumHeight(collapsingToolbar)) {
            settingImage.setImageResource(R.drawable.ic_setting);
            premiumImage.setImageResource(R.drawable.ic_premium_black);
        } else {
            settingImage.setImageResource(R.drawable.ic_setting_white);
            premiumImage.setImageResource(R.drawable.ic_premium_white);
        }
    }
    private void setupDayList(){
        // Runs on every refresh, so each call sets a new layout manager and builds a new adapter
        // from the current dayModels.
        dayList.setLayoutManager(new LinearLayoutManager(context));
        dayList.setHasFixedSize(true);
        dayList.setNestedScrollingEnabled(false);

        ArrayList<ProcessDayModel> week1 = new ArrayList<>(), week2 = new ArrayList<>(), week3 = new ArrayList<>(), week4 = new ArrayList<>();

        // Groups start at days 1, 9, 17 and 25
        for (int i=0; i<dayModels.size(); i++){
            ProcessDayModel processDayModel = dayModels.get(i);
            if(processDayModel.getDay().intValue() == 1){
                // Each group copies consecutive entries from the matched index: 8 for days 1, 9
                // and 17, and 6 for day 25, making 30. Fewer entries after a start make get throw
                // IndexOutOfBoundsException.
                for(int j=i; j<(8+i); j++){
                    week1.add(dayModels.get(j));
                }
            }else if(processDayModel.getDay().intValue() == 9){
                for(int j=i; j<(8+i); j++){
                    week2.add(dayModels.get(j));
                }
            }else if(processDayModel.getDay().intValue() == 17){
                for(int j=i; j<(8+i); j++){
                    week3.add(dayModels.get(j));
                }
            }else if(processDayModel.getDay().intValue() == 25){
                for(int j=i; j<(6+i); j++){
                    week4.add(dayModels.get(j));
                }
            }
        }
        ArrayList<ArrayList<ProcessDayModel>> data = new ArrayList<>();
        data.add(week1);
        data.add(week2);
        data.add(week3);
        data.add(week4);

        // The adapter receives the groups in week order.
        DayGridAdapter dayGridAdapter = new DayGridAdapter(context, data);
        dayList.setAdapter(dayGridAdapter);
        dayGridAdapter.setListener(new DayGridAdapter.OnDayClickListener() {
            @Override
            public void onDaySelected(int day, int type) {
                // The lock is set after the event is posted, so a second tap before
                // SET_ENABLE_PROGRAM arrives is dropped.
                if(!isBusy) {
                    openProgramDay(day);
                    isBusy = true;
                }
            }

            @Override
            public void onRestDaySelected(int day, int type) {
                if(!isBusy) {
                    showCompleteDayDialog(day, type);
                    isBusy = true;
                }
            }
        });
    }
    private void refreshProgress(){
        // Read from AppPrefs each time, so changes saved by the rest-day dialog show up here.
        dayModels = JsonParser.parseProcessDays(AppPrefs.getProgress30Day(context));

        // The leading space is removed again by trim() when onClick parses this text.
        fastDayText.setText(" " + AppPrefs.getDayExercises(context));

        int day = AppPrefs.getDayExercises(context);

        // Finishing day d stores d + 1, so day - 1 days are done. Day 5 shows "4/30" with
        // R.string.days_, and day 1 shows "0/30" with R.string.day.
        if(day > 1){
            dayLeftText.setText((day - 1) + "/30 " + context.getResources().getString(R.string.days_));
        }else {
            dayLeftText.setText((day - 1) + "/30 " + context.getResources().getString(R.string.day));
        }

        // Example: 7 days at 100 sum to 700, and 100*700/3000 = 23.333…, shown as "23.33%".
        float allProcess = 0;

        for(ProcessDayModel item : dayModels){
            allProcess += item.getProcess().intValue();
        }

        // 30 days at up to 100 each
        float process = 100*(allProcess / 3000);


        // The cast truncates, so 99.99 still goes to the formatted branch. The pattern drops
        // trailing zeros, so 50.0 shows as "50%".
        if((int)process == 100){
            allProcessText.setText("100%");
        }else {
            DecimalFormat processFormat = new DecimalFormat("######.##");
            allProcessText.setText(processFormat.format(process) + "%");
        }
        allProcessBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // The bar takes the truncated value, so 23.33 shows as 23.
        allProcessBar.setProgress((int)process);
    }
    @Override
    public void onClick(View view) {
        if(view == settingImage){
            ((MainActivity)context).replaceFragment(new SettingsFragment(), R.id.frameContainer, R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        }else if(view == fastDayCard){
            // Disabled for one second against repeated taps. The Handler posts the re-enable back
            // to this thread's looper.
            fastDayCard.setEnabled(false);
            new Handler().postDelayed(() -> enableFastDayButton(), 1000);
            // The text holds the stored current day, so this opens the next day to do.
            int day = Integer.parseInt(fastDayText.getText().toString().trim());
            // Every fourth day is a rest day
            if(day%4 == 0){
                showCompleteDayDialog(day, 1);
            }else {
                EventBus.getDefault().post(new EventBusEntity("open_program_day_view", day));
            }
        }else if(view == premiumImage){
            EventBus.getDefault().post(new EventBusEntity("OPEN_PURCHASE"));
        }
    }

     /**
      * Runs on the main thread. With sticky = true, registering in onStart also delivers the last
      * sticky EventBusEntity still held by the bus, so a stored reload rebuilds the screen again
      * on each start. Other commands are ignored.
      */
     @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
     public void onMessageEvent(EventBusEntity entity) {
         if (entity != null) {
             switch (entity.getCommand()) {
                 case "SET_ENABLE_PROGRAM":
                     isBusy = false;
                     break;
                 case "RELOAD_SCREEN_THIRTY_DAY":
                     refreshProgress();
                     setupDayList();
                     break;
             }
         }
     }

    private void enableFastDayButton() {
        fastDayCard.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds both views each time the fragment resumes, in the same order as initData.
        refreshProgress();
        setupDayList();
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            // The fragment is registered only between onStart and onStop, so events posted while
            // it is stopped do not reach it. The isRegistered check keeps a second register from
            // being attempted.
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e){
        }
    }

    @Override
    public void onStop() {
        try{
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) { }
        super.onStop();
    }

}
