/*
 * Receives a broadcast and starts MainActivity, ignoring the intent's contents.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;

/**
 * Opens the app from a tap on the meal reminder.
 */
public class ReceiveOpen extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity, and
        // starting an activity from such a context needs a new task.
        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
