/*
 * Alarm broadcast for meals: reads the meal index from the MEAL extra and, when today's weekday
 * index appears in the saved meal remind-day string, shows that meal's reminder through
 * MealNotifier.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;

import java.util.Calendar;

public class ReceiverMeal extends BroadcastReceiver {

    // 0 = Sunday ... 6 = Saturday
    public int getTodayIndex() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String savedDays = AppPrefs.getRemindDayMeal(context);
        // The meal index is passed through to MealNotifier, which indexes AppConstants arrays
        // with it.
        int meal = intent.getIntExtra("MEAL", -1);
        // Same substring test as Receiver; when the day is not found or no string is saved, the
        // broadcast ends with no notification.
        if (savedDays != null && savedDays.contains("" + getTodayIndex())) {
            MealNotifier mealNotifier = new MealNotifier(context);
            mealNotifier.showMealNotification(meal);
        }
    }
}
