/*
 * Shows the meal-plan days in a list and turns a tapped day into an "open_meal_day_view" EventBus
 * post carrying that day's meals, lock value, calorie total, preparation text and the full status
 * list. initData fills two lists keyed by day: statuses from preferences, seeded from
 * readStatusDayJson when nothing usable is stored, and meal content for the current language code.
 * It then hands the statuses to the adapter. Taps go through observeDayClicks, which lets premium
 * users open any day and gates days above three behind a purchase or a rewarded video for everyone
 * else. The dayOpening flag ignores taps while a day opens, and a SET_ENABLE_MEAL event clears it,
 * but only between onStart and onStop.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.MealDayAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.Meal;
import com.telvavo.loseweightin30days.weightlossforgirl.model.MealDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.StatusMealDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.UnlockTrainingDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class MealPlansFragment extends BaseFragment {

    private static final String TAG = "MealPlansFragment";

    private RecyclerView mealRecycler;
    private ImageView bannerImage;
    private MealDayAdapter mealAdapter;
    /**
     * Meal content per day, looked up both by parsed day number and by index day - 1, so day 1 is
     * expected at index 0, with the days in order.
     */
    private ArrayList<MealDayModel> mealDays = new ArrayList<>();
    /**
     * Lock status per day; this same list instance is given to the adapter and also put whole into
     * every outgoing bundle.
     */
    private ArrayList<StatusMealDayModel> statusDays = new ArrayList<>();
    /**
     * Set true by openMealDay so that further taps are dropped; the purchase path, the
     * rewarded-video path or a SET_ENABLE_MEAL event sets it back to false.
     */
    private boolean dayOpening = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_meal_plans;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both lists are cleared first because this method runs again on RELOAD_DATA and
        // PURCHASE_REGISTERED, and the addAll calls would otherwise add every day a second time.
        statusDays.clear();
        mealDays.clear();
        Glide.with(context)
                .load(R.drawable.img_banner_meal)
                .into(bannerImage);

        // A null parse result means no usable status data is stored, so readStatusDayJson is
        // written into preferences and parsed for this run; later runs read the stored copy.
        ArrayList<StatusMealDayModel> statusMealDayModels = AppUtils.parseStatusMealDays(AppPrefs.getDataStatusMealDay(context));
        try {
            if (statusMealDayModels != null) {
                statusDays.addAll(statusMealDayModels);
            } else {
                AppPrefs.setDataStatusMealDay(context, AppUtils.readStatusDayJson(context));
                statusDays.addAll(AppUtils.parseStatusMealDays(AppUtils.readStatusDayJson(context)));
            }
            mealDays.addAll(AppUtils.loadMealDays(context, AppPrefs.getLanguageCode(context)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new adapter is created on every call and observeDayClicks attaches a fresh listener to
        // it, so a reload also replaces the click handler.
        mealAdapter = new MealDayAdapter(context, statusDays);
        mealRecycler.setAdapter(mealAdapter);
        observeDayClicks();
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View rootView) {

        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.fragment_meal_plan__collapsingToolbar);
        bannerImage = rootView.findViewById(R.id.img_fragment_meal_plans__banner);
        mealRecycler = rootView.findViewById(R.id.rcv_fragment_meal_plan);
        mealRecycler.setLayoutManager(new LinearLayoutManager(context));
        mealRecycler.setHasFixedSize(true);
        mealRecycler.setNestedScrollingEnabled(false);
        collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));
        collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));

    }

    private void observeDayClicks() {
        // The listener receives the tapped day number, which is 1-based, as the day - 1 index
        // lookups show.
        mealAdapter.setListener(day -> {
            // Taps are ignored while a previous day is still opening.
            if (dayOpening == false) {
                if (AppPrefs.getPremiumUser(context)) {
                    openMealDay(day);
                } else {
                    // Days after the third need a purchase or a rewarded video for free users
                    if (day > 3) {
                        // Choosing the trial closes the dialog, clears dayOpening and posts
                        // OPEN_PURCHASE for another subscriber to handle; the day itself is not
                        // opened.
                        UnlockTrainingDialog dialog = new UnlockTrainingDialog(context, 1, true);
                        dialog.setListener(new UnlockTrainingDialog.UnlockTrainingDialogListener() {
                            @Override
                            public void onTrialSelected() {
                                dialog.cancel();
                                dayOpening = false;
                                EventBus.getDefault().post(new EventBusEntity("OPEN_PURCHASE"));
                            }

                            @Override
                            public void onWatchVideoSelected() {
                                dialog.cancel();
                                // Either reward callback can open the day; a failed result shows a
                                // retry toast instead, and both callbacks set dayOpening back to
                                // false so the list accepts taps again.
                                AdManager.getInstance().showRewarded(context, true, new AdManager.RewardCallback() {
                                    @Override
                                    public void onRewardEarned() {
                                        openMealDay(day);
                                        dayOpening = false;
                                    }

                                    @Override
                                    public void onRewardResult(boolean success) {
                                        if (success) {
                                            openMealDay(day);
                                        } else {
                                            Toast.makeText(context,
                                                    context.getResources().getString(R.string.error_please_try_again_later),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                        dayOpening = false;
                                    }
                                });
                            }
                        });
                        dialog.show();
                    } else {
                        // Free days 1 to 3 build the same bundle as openMealDay, inline, but leave
                        // dayOpening false, so later taps are not blocked.
                        dayOpening = false;
                        ArrayList<Meal> meals = new ArrayList<>();
                        // A later match overwrites an earlier one, and a day with no match keeps
                        // the empty list; a non-numeric day string throws NumberFormatException.
                        for (MealDayModel mealDayModel : mealDays) {
                            if (Integer.parseInt(mealDayModel.getDay()) == day) {
                                meals = (ArrayList<Meal>) mealDayModel.getMeals();
                            }
                        }
                        int lock = 0;

                        for (StatusMealDayModel mealDayModel : statusDays) {
                            if (Integer.parseInt(mealDayModel.getDay()) == day) {
                                lock = mealDayModel.getLock();
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("LOCK", lock);
                        bundle.putSerializable("DATA", meals);
                        bundle.putInt("INT", day);
                        // Index day - 1 must exist in mealDays or get throws; for day 2 this reads
                        // mealDays.get(1).
                        bundle.putString("TOTAL_CALO", mealDays.get(day - 1).getTotal());
                        bundle.putString("PREPARE", mealDays.get(day - 1).getPrepare());
                        bundle.putSerializable("StatusMealDay", statusDays);
                        EventBus.getDefault().post(new EventBusEntity("open_meal_day_view", bundle));
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Posts the open_meal_day_view bundle for one day and sets dayOpening so taps are ignored
     * until something clears it. The meals come from the last mealDays entry whose day parses to
     * the given number, or an empty list if none matches. The lock comes from the matching status
     * entry, 0 if none. The calorie total and preparation text are read by position at index day -
     * 1.
     */
    private void openMealDay(int day) {
        dayOpening = true;
        ArrayList<Meal> meals = new ArrayList<>();
        for (MealDayModel mealDayModel : mealDays) {
            if (Integer.parseInt(mealDayModel.getDay()) == day) {
                meals = (ArrayList<Meal>) mealDayModel.getMeals();
            }
        }
        int lock = 0;

        for (StatusMealDayModel mealDayModel : statusDays) {
            if (Integer.parseInt(mealDayModel.getDay()) == day) {
                lock = mealDayModel.getLock();
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt("LOCK", lock);
        bundle.putSerializable("DATA", meals);
        bundle.putInt("INT", day);
        bundle.putString("TOTAL_CALO", mealDays.get(day - 1).getTotal());
        bundle.putString("PREPARE", mealDays.get(day - 1).getPrepare());
        bundle.putSerializable("StatusMealDay", statusDays);
        EventBus.getDefault().post(new EventBusEntity("open_meal_day_view", bundle));
    }

    /**
     * Both reload commands rebuild the lists and the adapter through initData with no saved state;
     * SET_ENABLE_MEAL lets taps through again. Any other command is ignored.
     */
    @Subscribe
    public void onMessageEvent(EventBusEntity event) {
        if (event != null) {
            switch (event.getCommand()) {
                case "RELOAD_DATA":
                case "PURCHASE_REGISTERED": {
                    initData(null);
                    break;
                }
                case "SET_ENABLE_MEAL": {
                    dayOpening = false;
                    break;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is checked first because registering the same subscriber twice throws; any
        // EventBusException here is swallowed.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException err) {
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means events posted while the fragment is stopped,
        // including reloads and SET_ENABLE_MEAL, never reach it.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException err) {
        }
        super.onStop();
    }
}
