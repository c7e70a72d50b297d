/*
 * Posts the meal reminder, built from RemoteViews layouts filled from AppConstants arrays by meal
 * index. showMealNotification wakes the screen and vibrates, then builds three broadcast
 * PendingIntents: the body tap goes to ReceiveOpen, the big layout's eat button to ReceiveAddMeal
 * with the meal index, and its close button to ReceiveCloseNotificationMeal. The notification is
 * posted under id 1234, which ReceiveAddMeal and ReceiveCloseNotificationMeal cancel, so the three
 * values must stay equal. ReceiverMeal creates one per broadcast with its Context.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.AppConstants;

public class MealNotifier {

    private Context context;

    MealNotifier(Context context) {
        this.context = context;
    }

    /**
     * Only when the screen is off, takes a full wake lock that turns the screen on and a partial
     * CPU lock, each acquired with a 10000 ms timeout so the system frees it after ten seconds;
     * ON_AFTER_RELEASE keeps the screen lit briefly after that.
     */
    private void wakeScreen(Context context) {
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        assert powerManager != null;
        boolean screenOn = powerManager.isScreenOn();
        if (!screenOn) {
            PowerManager.WakeLock screenWakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE, "MyLock");
            screenWakeLock.acquire(10000);
            PowerManager.WakeLock cpuWakeLock = powerManager
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            cpuWakeLock.acquire(10000);
        }
    }

    /**
     * One 500 ms buzz; on API 26 and above it goes through VibrationEffect at amplitude 1, the
     * lowest non-zero level, and older versions use the duration-only call.
     */
    private void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            assert vibrator != null;
            vibrator.vibrate(VibrationEffect.createOneShot(500,
                    1));
        } else {
            assert vibrator != null;
            vibrator.vibrate(500);
        }
    }


    void showMealNotification(int meal) {
        wakeScreen(context);
        vibrate(context);

        Intent openIntent = new Intent(context, ReceiveOpen.class);
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, 4595, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        int importance = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_MAX;
        }

        Intent eatIntent = new Intent(context, ReceiveAddMeal.class);
        eatIntent.putExtra("MEAL", meal);
        // FLAG_UPDATE_CURRENT with the fixed request code 1048 reuses an existing PendingIntent
        // and replaces its extras, so the eat button always carries the meal of the latest
        // notification.
        PendingIntent eatPendingIntent = PendingIntent.getBroadcast(context, 1048, eatIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent closeIntent = new Intent(context, ReceiveCloseNotificationMeal.class);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 1280, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.layout_notification_workout);
        // The title is the txt_it_time string, a space, then the meal's title; meal must be a
        // valid index into mealTitles, mealDescriptions and mealNotificationIcons, which are read
        // in parallel.
        notificationLayout.setTextViewText(R.id.tv_layout_notification_tittle,
                context.getString(R.string.txt_it_time) + " " + context.getResources().getString(AppConstants.mealTitles[meal]));
        notificationLayout.setTextViewText(R.id.tv_layout_notification_content, context.getResources().getString(AppConstants.mealDescriptions[meal]));
        notificationLayout.setImageViewResource(R.id.imv_layout_notification, AppConstants.mealNotificationIcons[meal]);

        // The expanded layout repeats the texts and icon and is the only one with the eat and
        // close buttons wired to their broadcasts.
        RemoteViews notificationLayoutBig = new RemoteViews(context.getPackageName(), R.layout.layout_notification_meal);
        notificationLayoutBig.setTextViewText(R.id.tv_layout_notification_tittleBig, context.getString(R.string.txt_it_time) + " " + context.getResources().getString(AppConstants.mealTitles[meal]));
        notificationLayoutBig.setTextViewText(R.id.tv_layout_notification_content, context.getResources().getString(AppConstants.mealDescriptions[meal]));
        notificationLayoutBig.setImageViewResource(R.id.imv_layout_notification_meal, AppConstants.mealNotificationIcons[meal]);
        notificationLayoutBig.setOnClickPendingIntent(R.id.tv_layout_notification_eat, eatPendingIntent);
        notificationLayoutBig.setOnClickPendingIntent(R.id.tv_layout_notification_close, closePendingIntent);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_meal");
        // The build() closing this chain discards its result; the notification posted below comes
        // from a second build(), so the pre-O settings added afterwards still take effect.
        builder.setColor(context.getResources().getColor(R.color.colorAccentDark))
                .setSmallIcon(R.drawable.ic_slim)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(openPendingIntent)
                .setCustomBigContentView(notificationLayoutBig)
                .setCustomContentView(notificationLayout)
                .setAutoCancel(true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must equal the builder's; on API 26 and above importance is always
            // IMPORTANCE_MAX here, and the channel's importance replaces the per-notification
            // priority.
            NotificationChannel notificationChannel = new NotificationChannel("notification_meal", "Reminder Meal", importance);
            notificationChannel.setDescription("Reminder Meal");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.WHITE);
            assert notificationManager != null;
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
                    .setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setLights(Color.RED, 500, 500)
                    .setDefaults(Notification.DEFAULT_SOUND);
        }
        assert notificationManager != null;
        notificationManager.notify(1234, builder.build());
    }
}
