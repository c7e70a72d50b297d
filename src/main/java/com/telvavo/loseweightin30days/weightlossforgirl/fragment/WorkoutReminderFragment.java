/*
 * Shows and edits the list of workout reminders. On setup it loads the saved reminders from
 * preferences, sorts them and hands that same list to an AlarmReminderAdapter. The add button
 * builds a new enabled reminder set to repeat on all seven entries, then opens a time picker. A
 * chosen time adds the reminder to the shared list, re-sorts it, saves it through the adapter and
 * reschedules alarms. initViews must run before initData, because initData uses the views and the
 * list that initViews creates.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.AlarmReminderAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.receiver.AlarmSchedule;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ReminderComparator;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ReminderScheduler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class WorkoutReminderFragment extends BaseFragment {
    private AlarmReminderAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Time in milliseconds of the last accepted time selection; it starts at 0, so the first
     * selection always passes the one-second check.
     */
    private long lastClickTime = 0;
    /**
     * The adapter holds this same list object, so adding and sorting here changes what it displays
     * once it is notified.
     */
    private ArrayList<AlarmSchedule> reminders;
    private RecyclerView reminderList;

    /**
     * Does nothing, so a cancelled picker drops the reminder built in onClick without adding it to
     * the list.
     */
    private static void onPickerCancelled(DialogInterface dialogInterface) {
    }

    private void showTimePicker(final AlarmSchedule alarmSchedule) {
        final Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this.context, new TimePickerDialog.OnTimeSetListener() {
            // The picker opens at the current hour and minute in 24-hour mode.
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                saveReminderTime(alarmSchedule, timePicker, hourOfDay, minute);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onPickerCancelled(dialogInterface);
            }
        });
        timePickerDialog.show();
    }

    /**
     * For example, with lastClickTime at 4500 and a callback at 5000, the gap is 500 ms, so the
     * call is ignored. The list is sorted before the adapter is notified, so rows appear in
     * comparator order. The empty-state check comes last so it reads the string the save left
     * behind.
     */
    private void saveReminderTime(AlarmSchedule alarmSchedule, TimePicker timePicker, int hourOfDay, int minute) {
        // Ignore repeated time-set callbacks within one second
        if (System.currentTimeMillis() - this.lastClickTime >= 1000) {
            this.lastClickTime = System.currentTimeMillis();
            alarmSchedule.setHour(hourOfDay);
            alarmSchedule.setMinute(minute);
            this.reminders.add(alarmSchedule);
            Collections.sort(this.reminders, new ReminderComparator());
            this.adapter.notifyDataSetChanged();
            this.adapter.saveReminders();
            ReminderScheduler.getInstance().resetReminders(this.context);
            updateEmptyState();
        }
    }

    private void setupList() {
        String storedReminders = AppPrefs.getReminders(this.context);
        // Reminders are loaded only when the stored string contains "["; otherwise the empty list
        // created in initViews is kept.
        if (storedReminders.contains("[")) {
            this.reminders = AppUtils.loadNotificationItems(this.context);
            Collections.sort(this.reminders, new ReminderComparator());
        }
        this.reminderList.setLayoutManager(new LinearLayoutManager(this.context));
        this.reminderList.setHasFixedSize(true);
        this.reminderList.setNestedScrollingEnabled(false);
        this.adapter = new AlarmReminderAdapter(this.context, this.reminders);
        this.reminderList.setAdapter(this.adapter);
    }

    // A stored value shorter than five characters means no reminders are saved
    private void updateEmptyState() {
        // For example, a stored value of length 4 shows the empty view, and length 5 or more hides
        // it.
        if (AppPrefs.getReminders(this.context).length() < 5) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reminder;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Reads the stored string directly, so it does not depend on setupList having filled the
        // list first.
        updateEmptyState();
        setupList();
        // Lets the adapter ask the fragment to re-check the empty view after the adapter changes
        // the reminders itself.
        this.adapter.setReloadListener(new AlarmReminderAdapter.ReloadListener() {
            @Override
            public void reload() {
                updateEmptyState();
            }
        });
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void initViews(Bundle bundle, View view) {
        ImageView backButton = (ImageView) view.findViewById(R.id.img_activity_reminder_workout__back);
        FloatingActionButton addButton = (FloatingActionButton) view.findViewById(R.id.btn_add);
        addButton.setVisibility(View.VISIBLE);
        this.emptyView = (LinearLayout) view.findViewById(R.id.llNoReminder);
        this.reminderList = (RecyclerView) view.findViewById(R.id.reminder_list);
        // The list starts empty here, and setupList may replace it with the saved reminders before
        // the adapter is created.
        this.reminders = new ArrayList<>();
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_add) {
            AlarmSchedule alarmSchedule = new AlarmSchedule();
            ArrayList<Boolean> repeatDays = new ArrayList<>();
            // Seven entries, all true, so a new reminder starts out repeating on every entry.
            for (int i = 0; i < 7; i++) {
                repeatDays.add(true);
            }
            alarmSchedule.setRepeat(repeatDays);
            alarmSchedule.setSelected(true);
            showTimePicker(alarmSchedule);
            return;
        }
        // Delegates to the host's back handling; the cast requires the context to be an Activity.
        if (id == R.id.img_activity_reminder_workout__back) {
            ((Activity) this.context).onBackPressed();
        }
    }
}
