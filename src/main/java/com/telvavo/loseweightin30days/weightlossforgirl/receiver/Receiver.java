/*
 * On each alarm broadcast, shows the workout reminder through WorkoutNotifier only if today's
 * weekday index appears in the saved remind-day string.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;

import java.util.Calendar;

public class Receiver extends BroadcastReceiver {

    // 0 = Sunday ... 6 = Saturday
    public int getTodayIndex() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String savedDays = AppPrefs.getRemindDay(context);
        // A plain substring test: on a Tuesday DAY_OF_WEEK is 3 and the index 2, so any character
        // 2 in the saved string passes.
        if (savedDays != null && savedDays.contains("" + getTodayIndex())) {
            WorkoutNotifier workoutNotifier = new WorkoutNotifier(context);
            workoutNotifier.showNotification();
        }
    }
}
