/*
 * Posts the workout reminder: wakes the screen if it is off, vibrates once, then posts a
 * notification whose tap opens MainActivity and whose collapsed view is the workout RemoteViews
 * layout, under id 1221 that ReceiveCloseNotification cancels. Receiver creates one per broadcast
 * and calls showNotification once.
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
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;

public class WorkoutNotifier {

    private Context context;

    WorkoutNotifier(Context context) {
        this.context = context;
    }

    /**
     * Same wake-up as the meal reminder: full and partial wake locks taken only while the screen
     * is off, each freed by its 10000 ms timeout.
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
     * 500 ms vibration; amplitude 1 through VibrationEffect on API 26 and above, duration-only
     * call below that.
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

    void showNotification() {
        wakeScreen(context);
        vibrate(context);
        Intent openIntent = new Intent(context, MainActivity.class);
        // Unlike the meal reminder, the tap target is an activity rather than a broadcast; request
        // code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders.
        PendingIntent openPendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        int importance = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }

        // The layout is used as it is, with none of its text or image views set here, so it shows
        // whatever the layout file defines.
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.layout_notification_workout);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification");
        // The result of the closing build() is unused; the notification is rebuilt at notify time,
        // which picks up the pre-O settings added below.
        builder.setContentTitle("dfsdfsdf")
                .setColor(context.getResources().getColor(R.color.colorAccentDark))
                .setSmallIcon(R.drawable.ic_slim)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(openPendingIntent)
                .setCustomContentView(notificationLayout)
                .setAutoCancel(true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id "notification" must match the builder's; importance is IMPORTANCE_HIGH
            // here, one step below the meal channel's IMPORTANCE_MAX.
            NotificationChannel notificationChannel = new NotificationChannel("notification", context.getString(R.string.app_name), importance);
            notificationChannel.setDescription(context.getString(R.string.app_name));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            assert notificationManager != null;
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
                    .setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccentDark))
                    .setAutoCancel(true)
                    .setLights(Color.RED, 500, 500)
                    .setDefaults(Notification.DEFAULT_SOUND);
        }
        notificationManager.notify(1221, builder.build());
    }
}
