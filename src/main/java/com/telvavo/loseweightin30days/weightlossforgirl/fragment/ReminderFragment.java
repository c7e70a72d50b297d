/*
 * Shows the saved meal reminders in a list, with an empty-state layout and a back button.
 * initViews binds the views and starts with an empty list. initData then sets the title and shows
 * or hides the empty layout based on the stored reminder string. It parses that string into the
 * list adapter only when it contains an opening bracket.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.MealReminderAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ReminderMealModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;

import java.util.ArrayList;

public class ReminderFragment extends BaseFragment {


    private RecyclerView mealList;
    private ArrayList<ReminderMealModel> meals;
    private LinearLayout emptyLayout;
    private TextView titleText;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reminder;
    }

    @Override
    protected void initData(Bundle data) {
        titleText.setText(getResources().getString(R.string.meal_reminder));
        updateEmptyVisibility();
        loadMeals();
    }

    private void loadMeals() {
        // Parses only when the stored string contains "["; otherwise the adapter gets the empty
        // list created in initViews.
        if (AppPrefs.getRemindersMeal(context).contains("[")) {
            meals = AppUtils.loadReminderMeals(context);
        }

        mealList.setLayoutManager(new LinearLayoutManager(context));
        mealList.setHasFixedSize(true);
        mealList.setNestedScrollingEnabled(false);
        MealReminderAdapter mealAdapter = new MealReminderAdapter(context, meals);
        mealList.setAdapter(mealAdapter);
    }

    private void updateEmptyVisibility() {
        // Any stored string shorter than five characters counts as no reminders. Example: "[]" has
        // length 2, so the empty layout shows.
        if (AppPrefs.getRemindersMeal(context).length() < 5) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        ImageView backButton = view.findViewById(R.id.img_activity_reminder_workout__back);
        emptyLayout = view.findViewById(R.id.llNoReminder);
        titleText = view.findViewById(R.id.tv_activity_reminder_title);
        mealList = view.findViewById(R.id.reminder_list);
        // Starts non-null so the adapter always gets a list, even when loadMeals skips parsing.
        meals = new ArrayList<ReminderMealModel>();
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back goes through the host activity's back handling, so the context must be an Activity.
        if(id == R.id.img_activity_reminder_workout__back){
            ((Activity)context).onBackPressed();
        }
    }
}
