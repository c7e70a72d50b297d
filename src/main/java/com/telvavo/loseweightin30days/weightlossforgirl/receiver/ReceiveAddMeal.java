/*
 * Handles the eat button of the meal reminder: marks that meal eaten for the current unlocked day
 * in the stored meal-status JSON, raises the day's meal count, saves the list back, then removes
 * notification 1234.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvavo.loseweightin30days.weightlossforgirl.model.StatusMealDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ReceiveAddMeal extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int meal = intent.getIntExtra("MEAL", -1);
        int day = AppPrefs.getDayUnlockMealDay(context);
        ArrayList<StatusMealDayModel> statusMealDays = AppUtils.parseStatusMealDays(AppPrefs.getDataStatusMealDay(context));

        // The stored day is 1-based, hence day - 1 as the list index. Example: a count of 4
        // becomes 5 and is saved with the meal set to status 1; a count of 5 becomes 6 and nothing
        // is written. Tapping again for an already-marked meal still raises the count.
        int number = statusMealDays.get(day - 1).getNumber();
        number++;
        // A day has five meals, so the count stops at 5; a further tap changes nothing but still
        // closes the notification.
        if (number <= 5) {
            statusMealDays.get(day - 1).setNumber(number);
            statusMealDays.get(day - 1).getMeals().get(meal).setStatus(1);
            AppPrefs.setDataStatusMealDay(context, new Gson().toJson(statusMealDays));
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        notificationManager.cancel(1234);
    }
}
