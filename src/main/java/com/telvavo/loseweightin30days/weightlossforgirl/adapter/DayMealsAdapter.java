/*
 * Shows one day's meals as a checklist, each row giving a meal's title, icon, calories and recipe
 * names plus a status icon read from the shared per-day status list. The constructor takes the
 * meals, the 1-based day being shown and the status records of all days, while the unlocked day is
 * read from AppPrefs at each bind. On the unlocked day, tapping a row flips that meal's status
 * between 0 and 1, recounts the day's checked meals, saves all days as JSON through AppPrefs and
 * reports the count to the listener given to setListener.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.AppConstants;
import com.telvavo.loseweightin30days.weightlossforgirl.model.Meal;
import com.telvavo.loseweightin30days.weightlossforgirl.model.StatusMealDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.StatusMealModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

public class DayMealsAdapter extends RecyclerView.Adapter<DayMealsAdapter.MealDayViewHolder> {
    private Context context;
    private ArrayList<Meal> meals;
    /**
     * 1-based number of the day this list shows; it is used as the index day - 1 into days, so day
     * 1 reads index 0.
     */
    private int day;
    /**
     * Status records for every day, held by reference; clicks change the entry for the shown day
     * in place and then the whole list is stored again.
     */
    private ArrayList<StatusMealDayModel> days;
    private Gson gson = new Gson();
    private MealStatusListener listener;

    /**
     * Receives the number of checked meals for the shown day after each toggle.
     */
    public interface MealStatusListener {
        void setStatusMeal(int totalStatusMeal);
    }

    public DayMealsAdapter(Context context, ArrayList<Meal> meals, int day, ArrayList<StatusMealDayModel> days) {
        this.context = context;
        this.meals = meals;
        this.day = day;
        this.days = days;
    }

    /**
     * Must be called before a row of the unlocked day is tapped, because the click handler calls
     * the listener directly.
     */
    public void setListener(MealStatusListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MealDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_meal_day, parent, false);
        return new MealDayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MealDayViewHolder holder, int position) {
        Meal item = meals.get(position);
        // Unlocked day from preferences; it shadows the field, so below plain day means the
        // unlocked day and this.day the day being shown.
        int day = AppPrefs.getDayUnlockMealDay(context);
        holder.titleText.setText(String.valueOf(item.getName() + "(" + item.getCalories() + ")".toUpperCase()));
        // One slot per recipe, filled in the loop so the font can be applied to all new rows in a
        // single pass afterwards.
        TextView[] textView = new TextView[this.meals.get(position).getRecipes().size()];
        // A rebound or recycled holder still holds the rows of its last meal.
        holder.recipesTable.removeAllViews();
        for (int i = 0; i < this.meals.get(position).getRecipes().size(); i++) {
            TableRow row = new TableRow(this.context);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 4, 5, 10);
            params.gravity = Gravity.CENTER;
            row.setLayoutParams(params);

            TextView tv = new TextView(this.context);
            tv.setText("- " + this.meals.get(position).getRecipes().get(i).getName());
            textView[i] = tv;
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(tv);
            // Inserting at index 0 puts each new row above the earlier ones, so recipes A, B, C
            // are listed as C, B, A.
            holder.recipesTable.addView(row, 0);
        }
        applyTypeface(textView);
        holder.caloriesText.setText(" (" + item.getCalories() + " " + context.getResources().getString(R.string.cal) + ")");
        // position also indexes mealTitles, mealIcons and the shown day's status list, so each
        // needs at least getItemCount() entries.
        holder.titleText.setText(AppConstants.mealTitles[position]);
        Glide.with(this.context)
                .load(this.context.getResources().getDrawable((AppConstants.mealIcons[position])))
                .into(holder.mealImage);
        // Only a status of exactly 1 shows the active icon; any other value shows the inactive
        // one.
        if (days.get(this.day - 1).getMeals().get(position).getStatus() == 1) {
            Glide.with(this.context)
                    .load(this.context.getResources().getDrawable(R.drawable.ic_status_meal_day_active))
                    .into(holder.statusImage);
        } else {
            Glide.with(this.context)
                    .load(this.context.getResources().getDrawable(R.drawable.ic_status_meal_day_not_active))
                    .into(holder.statusImage);
        }
        // Only the currently unlocked day can be toggled; earlier days show their status, later days hide it.
        if (day == this.day) {
            holder.statusImage.setEnabled(true);
            holder.statusImage.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(view -> {
                // The status is read from the shared list at tap time, so repeated taps alternate
                // between 1 and 0.
                if (days.get(this.day - 1).getMeals().get(position).getStatus() == 1) {
                    Glide.with(this.context)
                            .load(this.context.getResources().getDrawable(R.drawable.ic_status_meal_day_not_active))
                            .into(holder.statusImage);
                    days.get(this.day - 1).getMeals().get(position).setStatus(0);
                } else {
                    Glide.with(this.context)
                            .load(this.context.getResources().getDrawable(R.drawable.ic_status_meal_day_active))
                            .into(holder.statusImage);
                    days.get(this.day - 1).getMeals().get(position).setStatus(1);
                }
                // Each toggle writes 0 or 1, so when all statuses hold such values the sum is the
                // count of checked meals; statuses 1, 0, 1, 1 give 3.
                int totalStatusMeal = 0;
                for (StatusMealModel mealStatus : days.get(this.day - 1).getMeals()) {
                    totalStatusMeal += mealStatus.getStatus();
                }
                days.get(this.day - 1).setNumber(totalStatusMeal);
                // The full list of days is serialized, so the stored value is replaced by every
                // day's in-memory state, not only the shown day.
                String json = this.gson.toJson(days);
                AppPrefs.setDataStatusMealDay(context, json);
                this.listener.setStatusMeal(totalStatusMeal);
            });
        } else if (day > this.day) {
            holder.statusImage.setEnabled(false);
            holder.statusImage.setVisibility(View.VISIBLE);
        } else {
            holder.statusImage.setEnabled(false);
            holder.statusImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return meals.size();
    }

    /**
     * Looks up the item_meal_day views once per inflated row so that binding does not search the
     * view tree again.
     */
    class MealDayViewHolder extends RecyclerView.ViewHolder {
        ImageView mealImage;
        TextView caloriesText;
        TableLayout recipesTable;
        TextView titleText;
        ImageView statusImage;
        RelativeLayout container;

        MealDayViewHolder(@NonNull View itemView) {
            super(itemView);
            mealImage = itemView.findViewById(R.id.imgItem);
            caloriesText = itemView.findViewById(R.id.tv_item_meal_day__calo);
            recipesTable = itemView.findViewById(R.id.tblContent);
            titleText = itemView.findViewById(R.id.tvTitle);
            statusImage = itemView.findViewById(R.id.imgStatus);
            container = itemView.findViewById(R.id.rl_item_mean_day);
        }
    }

    /**
     * Loads the font from assets on each call, which means once per bind, and applies it to every
     * non-null view; requireNonNull throws if the context is null.
     */
    private void applyTypeface(TextView[] textView) {
        Typeface custom_font = Typeface.createFromAsset(Objects.requireNonNull(context).getAssets(), "fonts/HKGrotesk-Medium.otf");
        for (TextView tv : textView) {
            if (tv != null) {
                tv.setTypeface(custom_font);
            }
        }

    }
}
