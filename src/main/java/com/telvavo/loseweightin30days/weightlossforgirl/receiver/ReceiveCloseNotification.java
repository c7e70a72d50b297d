/*
 * Dismisses the workout reminder by cancelling notification id 1221, the id WorkoutNotifier posts
 * under; the two values must match or the reminder stays on screen.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiveCloseNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        notificationManager.cancel(1221);
    }
}
