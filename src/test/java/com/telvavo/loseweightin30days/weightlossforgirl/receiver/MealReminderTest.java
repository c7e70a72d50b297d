/*
 * Robolectric tests that take the alarms the app has scheduled after AppRun.onboard from
 * Robolectric's AlarmManager shadow, send them, and work the notifications they post. fire checks
 * that an alarm carrying a MEAL extra posted notification 1234, and any other alarm 1221, and
 * returns it. tap inflates the expanded layout and clicks Eat or Close, and day1 reads back the
 * stored status of day 1's meals to see what the tap recorded.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.StatusMealDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MealReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void remindersPostNotificationsWhoseActionsWork() throws Exception {
        AppRun.onboard();
        // Meal -1 picks the reminder alarm whose intent has no MEAL extra, which posts
        // notification 1221.
        fire(alarm(".receiver.Receiver", -1));
        assertNotNull(shadowOf(notifications).getNotification(1221));

        Notification lunch = fire(alarm(".receiver.ReceiverMeal", 2));
        // The title is read by inflating the notification's RemoteViews into real views.
        String title = ((TextView) lunch.contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.tv_layout_notification_tittle)).getText().toString();
        assertTrue(title, title.endsWith(app.getString(R.string.Lunch)));
        // Eating meal 2 counts one meal on day 1, sets meal 2's status to 1 and removes the meal
        // notification.
        tap(lunch, R.id.tv_layout_notification_eat);
        StatusMealDayModel day1 = day1();
        assertEquals(1, (int) day1.getNumber());
        assertEquals(1, (int) day1.getMeals().get(2).getStatus());
        assertNull(shadowOf(notifications).getNotification(1234));

        // Close removes the notification too but leaves meal 0's status at 0.
        tap(fire(alarm(".receiver.ReceiverMeal", 0)), R.id.tv_layout_notification_close);
        assertNull(shadowOf(notifications).getNotification(1234));
        assertEquals(0, (int) day1().getMeals().get(0).getStatus());

        // Sending the notification's content intent opens MainActivity.
        fire(alarm(".receiver.ReceiverMeal", 0)).contentIntent.send();
        AppRun.idle(300);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void fifthMealEatenFromNotificationIsRecordedAndNoMore() throws Exception {
        AppRun.onboard();
        for (int meal = 0; meal < 5; meal++) {
            tap(fire(alarm(".receiver.ReceiverMeal", meal)), R.id.tv_layout_notification_eat);
        }
        assertEquals(5, (int) day1().getNumber());
        assertEquals(1, (int) day1().getMeals().get(4).getStatus());
        // Eating meal 4 a second time leaves the count at 5, so a meal already eaten is not
        // counted again.
        tap(fire(alarm(".receiver.ReceiverMeal", 4)), R.id.tv_layout_notification_eat);
        assertEquals(5, (int) day1().getNumber());
    }

    /** The alarm ReminderScheduler set for the receiver, with the meal it carries (-1: none). */
    private PendingIntent alarm(String receiver, int meal) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Returns the first scheduled alarm whose intent targets the receiver by short class name
        // (package stripped, hence the leading dot) and whose MEAL extra equals meal; a missing
        // extra reads as -1.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getShortClassName().equals(receiver) && intent.getIntExtra("MEAL", -1) == meal) {
                return alarm.operation;
            }
        }
        throw new AssertionError("no alarm for " + receiver + " " + meal);
    }

    private Notification fire(PendingIntent alarm) throws Exception {
        alarm.send();
        AppRun.idle(300);
        // Chooses the id from the alarm's own intent: 1234 with a MEAL extra, 1221 without;
        // nothing posted under that id fails the test.
        boolean meal = shadowOf(alarm).getSavedIntent().hasExtra("MEAL");
        Notification posted = shadowOf(notifications).getNotification(meal ? 1234 : 1221);
        assertNotNull(posted);
        return posted;
    }

    /** Taps a button of the expanded meal notification. */
    private void tap(Notification notification, int id) {
        notification.bigContentView.apply(app, new FrameLayout(app)).findViewById(id).performClick();
        AppRun.idle(300);
    }

    private StatusMealDayModel day1() {
        // Entry 0 of the parsed list is day 1.
        return AppUtils.parseStatusMealDays(AppPrefs.getDataStatusMealDay(app)).get(0);
    }
}
