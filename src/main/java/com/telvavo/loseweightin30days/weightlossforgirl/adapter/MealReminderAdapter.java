/*
 * Shows the meal reminders in a list, where the user can turn each one on or off, change its time,
 * set repeat days or delete it. Every edit changes the ReminderMealModel object in the caller's
 * list, writes the whole list to AppPrefs as Gson JSON, redraws all rows, and asks
 * ReminderScheduler to reset the meal reminders. Unlike the workout adapter, a time change does
 * not re-sort the list, and a delete calls no listener.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ReminderMealModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ReminderScheduler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

public class MealReminderAdapter extends RecyclerView.Adapter<MealReminderAdapter.MealViewHolder> {

    /**
     * The caller's list object itself, so edits here are seen by the caller.
     */
    private ArrayList<ReminderMealModel> meals;
    private Context context;
    /**
     * Epoch milliseconds of the last accepted time-picker result. It is shared by every row, so a
     * pick on any row within one second of the previous one is dropped.
     */
    private long lastClickTime = 0;

    public MealReminderAdapter(Context context, ArrayList<ReminderMealModel> list) {
this.context = context;
        this.meals = list;
    }

    /**
     * Stores the entire list through setRemindersMeal, a separate preference from the one the
     * workout reminders use.
     */
    private void saveMeals() {
        Gson gson = new Gson();
        AppPrefs.setRemindersMeal(this.context, gson.toJson(this.meals));
    }

    class MealViewHolder extends RecyclerView.ViewHolder {

        TextView mealName;
        TextView timeText;
        TextView dayText;
        SwitchCompat toggle;
        View divider;
        ImageView deleteButton;
        public MealViewHolder(View itemView) {
            super(itemView);
            mealName = (TextView) itemView.findViewById(R.id.tvMeal);
            timeText = (TextView) itemView.findViewById(R.id.select_time);
            toggle = (SwitchCompat) itemView.findViewById(R.id.isSelected);
            dayText = (TextView) itemView.findViewById(R.id.select_day);
            divider = itemView.findViewById(R.id.view_item_meal_reminder);
            deleteButton = (ImageView) itemView.findViewById(R.id.btn_delete);
        }
    }

    @Override
    public MealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MealViewHolder(LayoutInflater.from(context).inflate(R.layout.
                        reminder_item_meal, parent, false));
    }

    @Override
    public void onBindViewHolder(final MealViewHolder mealViewHolder, final int position) {
        // Listeners capture this model object rather than the position, so they keep working on
        // the right meal after a removal shifts rows.
        final ReminderMealModel meal = meals.get(position);
        // A named meal shows its name and cannot be deleted here. An unnamed one hides the name
        // and shows the delete button. Both branches set visibility because holders are recycled.
        if (meal.getName()!= null) {
            mealViewHolder.mealName.setVisibility(View.VISIBLE);
            mealViewHolder.mealName.setText(meal.getName());
            mealViewHolder.deleteButton.setVisibility(View.GONE);
        } else {
            mealViewHolder.mealName.setVisibility(View.GONE);
            mealViewHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        // Pads single-digit values with a leading zero, e.g. hour 8 and minute 30 give "08:30".
        mealViewHolder.timeText.setText(String.valueOf(new StringBuilder()
                .append(meal.getHour() > 9 ? meal.getHour() : "0" + meal.getHour()).append(":")
                .append(meal.getMinute() > 9 ? meal.getMinute() : "0" + meal.getMinute())));
        mealViewHolder.toggle.setChecked(meal.getIsSelected());
        StringBuilder repeat = new StringBuilder();
        // Each true flag at index j adds entry j of R.array.week_simple plus three spaces.
        for (int j = 0; j < meal.getRepeat().size(); j++) {
            if (meal.getRepeat().get(j)) {
                repeat.append(context.getResources().getStringArray(R.array.week_simple)[j]);
                repeat.append("   ");
            }
        }

        // Trims two of the three trailing spaces, e.g. "A   B   " becomes "A   B ". No flags set
        // gives empty text.
        mealViewHolder.dayText.setText((repeat.length() > 0 ? new StringBuilder(repeat.substring(0, repeat.length() - 2))
                : repeat).toString());

        // Flips the stored on/off flag, saves, redraws and reschedules the meal reminders. The
        // redraw rebinds the switch from getIsSelected().
        mealViewHolder.toggle.setOnClickListener(v -> {
            mealViewHolder.toggle.setChecked(!mealViewHolder.toggle.isChecked());
            meal.setIsSelected(!meal.getIsSelected());
            saveMeals();
            notifyDataSetChanged();
            ReminderScheduler.getInstance().resetMealReminders(context);
        });

        mealViewHolder.timeText.setOnClickListener(v -> {
            // Seeds the picker with the meal's stored hour and minute on today's date, with the
            // seconds set to zero.
            final Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, meal.getHour());
                calendar.set(Calendar.MINUTE, meal.getMinute());
                calendar.set(Calendar.SECOND, 0);
            } catch (Exception e) {

            }
            final TimePickerDialog dialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
                // ignore repeated callbacks within one second
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Rows keep their position after a time change, because nothing re-sorts the list
                // here.
                meal.setHour(hourOfDay);
                meal.setMinute(minute);
                saveMeals();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().resetMealReminders(context);
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            dialog.setOnCancelListener(dialogInterface -> {
            });
            dialog.show();
        });

        // The repeat dialog opens from the day text itself, not from a separate layout.
        mealViewHolder.dayText.setOnClickListener(v -> showRepeatDialog(meal));
        // The delete button shows for a reminder without a name; as for workout reminders, it asks
        // first.
        mealViewHolder.deleteButton.setOnClickListener(v -> new AlertDialog.Builder(context)
                .setTitle(R.string.repeat_title_text)
                .setMessage(R.string.delete_tip)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Removes the first element equal to this meal by equals, then saves, redraws
                    // and reschedules.
                    meals.remove(meal);
                    saveMeals();
                    notifyDataSetChanged();
                    ReminderScheduler.getInstance().resetMealReminders(context);
                })
                .setNegativeButton(R.string.cancel, null)
                .show());
        // Only the last row hides its divider, and it is set both ways for recycled holders.
        if (position == meals.size() -1) {
            mealViewHolder.divider.setVisibility(View.GONE);
        } else {
            mealViewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return meals != null ? meals.size() : 0;
    }

    private void showRepeatDialog(final ReminderMealModel model) {
        // Exactly seven flags, so a repeat list longer than seven throws while copying. A shorter
        // list leaves the remaining flags false.
        boolean[] checkedDays = new boolean[7];
        for (int i = 0; i < model.getRepeat().size(); i++) {
            checkedDays[i] = model.getRepeat().get(i);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.repeat_title_text);
        // Checkbox changes stay in the dialog's flags until OK copies them to the model, saves
        // and reschedules; Cancel leaves the model as it was.
        builder.setMultiChoiceItems(R.array.week, checkedDays, (dialogInterface, which, isChecked) -> checkedDays[which] = isChecked);
        builder.setPositiveButton(context.getResources().getText(R.string.ok), (dialog, which) -> {
            // Writes back only as many flags as the model's repeat list holds.
            for (int i = 0; i < model.getRepeat().size(); i++) {
                model.getRepeat().set(i, checkedDays[i]);
            }
            saveMeals();
            notifyDataSetChanged();
            ReminderScheduler.getInstance().resetMealReminders(context);
        });
        builder.setNegativeButton(context.getResources().getText(R.string.cancel), (dialog, whichButton) -> dialog.dismiss());
        builder.show();
    }
}
