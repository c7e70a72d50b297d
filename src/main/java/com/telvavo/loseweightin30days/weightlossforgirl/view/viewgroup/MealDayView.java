/*
 * Full-screen panel for one day's meal plan. show(Bundle) reads the meals, day number, calorie
 * total, preparation tip and meal statuses from the bundle, binds them to a DayMealsAdapter and
 * slides the panel in horizontally by one screen width. Visibility is the only state guard: show
 * runs only from INVISIBLE, hide only from VISIBLE, and hide ends at INVISIBLE so the cycle can
 * repeat. hide runs AdManager's interstitial step before sliding out. As the app bar collapses,
 * the title, calorie text and back icon switch between white and black.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.DayMealsAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.SlideFadeAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.Meal;
import com.telvavo.loseweightin30days.weightlossforgirl.model.StatusMealDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ScreenUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.view.fonts.TextViewHKGroteskBold;
import com.telvavo.loseweightin30days.weightlossforgirl.view.fonts.TextViewHKGroteskMedium;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MealDayView extends CoordinatorLayout implements View.OnClickListener {
    private Context context;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private RecyclerView mealRecycler;
    private TextViewHKGroteskBold titleText;
    private TextViewHKGroteskBold calorieText;
    private RelativeLayout tipsLayout;
    private TextViewHKGroteskMedium tipsText;
    /**
     * Set by readBundle and handed to the adapter; these stay null until the first show.
     */
    private ArrayList<Meal> meals;
    private ArrayList<StatusMealDayModel> statusList;
    private int dayNumber;

    public MealDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    /**
     * Posts a RELOAD_DATA entity on the default EventBus so that subscribers reload their data
     * whenever the adapter listener fires.
     */
    private static void postReloadEvent(int position) {
        EventBus.getDefault().post(new EventBusEntity("RELOAD_DATA"));
    }

    private void initView(Context context, AttributeSet attributeSet) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.meal_day__view, this);

        appBarLayout = view.findViewById(R.id.meal_day__appBarLayout);
        collapsingToolbar = view.findViewById(R.id.fragment_meal_day__collapsingToolbar);
        toolbar = view.findViewById(R.id.fragment_meal_day__toolbar);
        titleText = view.findViewById(R.id.tv_fragment_meal_day__title);
        calorieText = view.findViewById(R.id.tv_fragment_meal_day__title_calo);
        mealRecycler = view.findViewById(R.id.rcv_fragment_meal_day__meal_day);
        tipsLayout = view.findViewById(R.id.rl_fragment_meal_day__tips);
        tipsText = view.findViewById(R.id.tv_fragment_meal_day__tips);

        // Setup recycler
        mealRecycler.setLayoutManager(new LinearLayoutManager(context));
        // A fixed size lets item changes skip a relayout of the recycler itself.
        mealRecycler.setHasFixedSize(true);
        mealRecycler.setNestedScrollingEnabled(false);

        // Init collapsing toolbar
        collapsingToolbar.setCollapsedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));
        collapsingToolbar.setExpandedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));

        // Every offset change of the app bar recalculates the title and icon colors.
        appBarLayout.addOnOffsetChangedListener((layout, offset) -> updateTextColors(layout, offset));

        // Load background
        Glide.with(context)
                .load(R.drawable.img_day_meal)
                .into((ImageView) view.findViewById(R.id.imv_meal_day__background));

        toolbar.setNavigationOnClickListener(backView -> onBackClicked(backView));
    }

    private void onBackClicked(View view) {
        ((Activity) context).onBackPressed();
    }

    private void updateTextColors(AppBarLayout barLayout, int verticalOffset) {
        int collapsingToolbarHeight = collapsingToolbar.getHeight();
        int scrollRange = ViewCompat.getMinimumHeight(collapsingToolbar);
        // collapsingToolbarHeight plus verticalOffset is the visible bar height, because the
        // offset runs from 0 when expanded to negative values while collapsing. Black is used once
        // that height drops below twice the minimum height: with height 600 and minimum 150 the
        // threshold is 300, so offset -350 leaves 250 and gives black, while offset -200 leaves
        // 400 and keeps white.
        if (collapsingToolbarHeight + verticalOffset < scrollRange * 2) {
            titleText.setTextColor(getResources().getColor(R.color.colorBlack));
            calorieText.setTextColor(getResources().getColor(R.color.colorBlack));
            // The toolbar must have a navigation icon, or getNavigationIcon returns null here.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        } else {
            titleText.setTextColor(getResources().getColor(R.color.colorWhite));
            calorieText.setTextColor(getResources().getColor(R.color.colorWhite));
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Expects the keys DATA, INT, TOTAL_CALO, PREPARE and StatusMealDay; a missing int yields day
     * 0.
     */
    private void readBundle(Bundle bundle) {
        meals = (ArrayList<Meal>) bundle.getSerializable("DATA");
        dayNumber = bundle.getInt("INT");
        String totalCalo = bundle.getString("TOTAL_CALO");
        String prepare = bundle.getString("PREPARE");
        statusList = (ArrayList<StatusMealDayModel>) bundle.getSerializable("StatusMealDay");

        // Builds "<day> N (<total> <cal>)" from string resources; for example, day 3 with total
        // "1200" gives the day label and 3, then 1200 and the cal label in brackets.
        titleText.setText(context.getResources().getString(R.string.day) + " " + dayNumber + " (" + totalCalo + " " + context.getResources().getString(R.string.cal) + ")");
        // PREPARE must be present, because equals is called on it directly. An empty string hides
        // the tips row, and any other text shows it.
        assert prepare != null;
        if (!prepare.equals("")) {
            tipsLayout.setVisibility(VISIBLE);
            tipsText.setText(prepare);
        } else tipsLayout.setVisibility(GONE);
    }

    private void setupData(Bundle bundle) {
        // readBundle must run first because the adapter is built from the meals, day number and
        // statuses it sets.
        readBundle(bundle);

        DayMealsAdapter adapter = new DayMealsAdapter(context, meals, dayNumber, statusList);
        mealRecycler.setAdapter(adapter);
        adapter.setListener(position -> postReloadEvent(position));
    }

    public void show(Bundle bundle) {
        // Only an INVISIBLE panel is set up and shown, so the layout must start INVISIBLE; a call
        // while the panel is GONE or already VISIBLE does nothing.
        if (getVisibility() == View.INVISIBLE) {
            setupData(bundle);
            // Slides the whole panel across one screen width in 300 ms and makes it visible as the
            // animation starts.
            SlideFadeAnimator.slideHorizontalIn(this, ScreenUtils.getScreenWidth(context), 300L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        // Ignored unless VISIBLE. The slide-out waits for AdManager to call OnChangeScreen after
        // its interstitial step.
        if (getVisibility() == View.VISIBLE) {

            AdManager.getInstance().showInterstitial(context, false, new AdManager.ScreenCallback() {
                @Override
                public void OnChangeScreen() {
                    SlideFadeAnimator.slideHorizontalOut(MealDayView.this, ScreenUtils.getScreenWidth(context), 300L, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Returning to INVISIBLE rather than GONE lets the next show pass its
                            // visibility check, and re-expanding the app bar without animation
                            // makes the next day open fully expanded.
                            setVisibility(INVISIBLE);
                            appBarLayout.setExpanded(true, false);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            });

        }
    }

    @Override
    public void onClick(View view) {
    }

}
