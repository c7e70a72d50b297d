/*
 * Robolectric tests of the workout and meal reminder lists on the settings page. After each edit
 * they compare the times of the alarms scheduled in Robolectric's AlarmManager against the
 * expected list. Each step taps a control in a list row and answers the dialog it opens, which is
 * a weekday picker, a time picker or a delete confirmation. alarms filters by the receiver class
 * named in each alarm's PendingIntent, so workout alarms (Receiver) and meal alarms (ReceiverMeal)
 * are counted apart.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.receiver.Receiver;
import com.telvavo.loseweightin30days.weightlossforgirl.receiver.ReceiverMeal;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReminderFragmentTest {
    @Test
    public void workoutRemindersAddEditSwitchDeleteReschedule() {
        MainActivity main = SettingsFragmentTest.openSettings();
        AppRun.click(main, R.id.ln_remind);
        RecyclerView list = main.findViewById(R.id.reminder_list);
        // The workout list starts with one reminder, scheduled at 17:00.
        assertEquals(Arrays.asList("17:00"), alarms(main, Receiver.class));
        // Days unticked and then cancelled stay ticked through the next save.
        tap(row(list, 0), R.id.repeat_layout);
        // The weekday picker of row 0: all seven items are toggled off, then the negative button
        // throws the change away.
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        for (int day = 0; day < 7; day++) shadowOf(cancelled).clickOnItem(day);
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Add opens a time picker straight away; the 07:30 reminder joins the 17:00 one.
        AppRun.click(main, R.id.btn_add);
        setTime(7, 30);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("07:30", "17:00"), alarms(main, Receiver.class));

        // Row 1 holds the 17:00 reminder, as editing it to 21:15 replaces that alarm.
        tap(row(list, 1), R.id.select_time);
        setTime(21, 15);
        assertEquals(Arrays.asList("07:30", "21:15"), alarms(main, Receiver.class));

        tap(row(list, 0), R.id.repeat_layout);
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        // Unticking all seven days of the 07:30 reminder and confirming leaves it no day, so its
        // alarm goes.
        for (int day = 0; day < 7; day++) shadowOf(days).clickOnItem(day);
        SettingsFragmentTest.ok(days);
        assertEquals(Arrays.asList("21:15"), alarms(main, Receiver.class));

        // Switching off the 21:15 reminder cancels its alarm, yet the saved JSON keeps it with
        // isSelected false.
        tap(row(list, 1), R.id.isSelected);
        assertEquals(Collections.emptyList(), alarms(main, Receiver.class));
        assertTrue(AppPrefs.getReminders(main).contains("\"hour\":21,\"minute\":15,\"isSelected\":false"));

        // Deleting row 0 and confirming leaves one reminder, so the empty-list message stays
        // hidden.
        tap(row(list, 0), R.id.btn_delete);
        SettingsFragmentTest.ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.llNoReminder).getVisibility());
    }

    @Test
    public void mealRemindersSwitchAndTimeReschedule() {
        MainActivity main = SettingsFragmentTest.openSettings();
        // A reminder without a name shows the delete button.
        AppPrefs.setRemindersMeal(main, AppPrefs.getRemindersMeal(main).replace("}]",
                "},{\"hour\":22,\"minute\":0,\"isSelected\":true,\"repeat\":[true,true,true,true,true,true,true]}]"));
        // The 22:00 entry appended above, by swapping the array's closing "}]" for another object,
        // becomes row 5. Opening the list schedules no alarm for it, so it only appears after the
        // first change below.
        AppRun.click(main, R.id.ln_remind_meal);
        RecyclerView list = main.findViewById(R.id.reminder_list);
        // The five default meal reminders, from 06:00 to 20:00.
        assertEquals(Arrays.asList("06:00", "09:00", "12:00", "16:00", "20:00"), alarms(main, ReceiverMeal.class));

        // Switching off row 0 drops 06:00, and row 1 moves from 09:00 to 19:45; the list now also
        // schedules 22:00.
        tap(row(list, 0), R.id.isSelected);
        tap(row(list, 1), R.id.select_time);
        setTime(19, 45);
        assertEquals(Arrays.asList("12:00", "16:00", "19:45", "20:00", "22:00"), alarms(main, ReceiverMeal.class));
        assertTrue(AppPrefs.getRemindersMeal(main).contains("\"hour\":19,\"minute\":45"));

        // Row 5 is the appended 22:00 reminder; deleting it leaves five rows and removes its
        // alarm.
        AppRun.tap(row(list, 5).findViewById(R.id.btn_delete));
        SettingsFragmentTest.ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("12:00", "16:00", "19:45", "20:00"), alarms(main, ReceiverMeal.class));
    }

    private static View row(RecyclerView list, int position) {
        // Needs the row laid out; for a position without a view holder this throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Lets the dialog open or the save and rescheduling finish before the next step.
        AppRun.idle(1500);
    }

    private static void setTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button delivers the updated time to the dialog's listener, as a user's OK
        // would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(1500);
    }

    /** The times of day of the alarms set for the receiver, sorted, as "HH:mm". */
    private static List<String> alarms(Context context, Class<?> receiver) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            // Only alarms whose saved intent targets the given receiver class count.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                // Local hour and minute, zero padded: 7 and 30 give "07:30". The padding lets the
                // string sort match time order.
                times.add(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
            }
        }
        Collections.sort(times);
        return times;
    }
}
