/*
 * Handles the close button of the meal reminder by cancelling notification id 1234, the id
 * MealNotifier posts under, without touching any stored meal status.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiveCloseNotificationMeal extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        notificationManager.cancel(1234);
    }
}
