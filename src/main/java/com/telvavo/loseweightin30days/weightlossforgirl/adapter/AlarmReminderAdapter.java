/*
 * Shows the workout reminders in a list and lets the user edit each one in place: turn it on or
 * off, change its time, pick repeat days, or delete it. Every edit changes the AlarmSchedule
 * object inside the shared list, then follows the same steps. The whole list is written to
 * AppPrefs as Gson JSON, all rows are redrawn, and ReminderScheduler is asked to reset reminders.
 * A confirmed delete also calls the ReloadListener, so the host must register one before the user
 * can delete a row.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.receiver.AlarmSchedule;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ReminderComparator;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ReminderScheduler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class AlarmReminderAdapter extends RecyclerView.Adapter<AlarmReminderAdapter.ReminderViewHolder> {
    /**
     * This is the caller's list object itself, not a copy, so edits made here are seen by the
     * caller, and getItemCount reads it live.
     */
    private ArrayList<AlarmSchedule> reminders;
    private Context context;
    /**
     * Time in epoch milliseconds of the last time-picker result that was accepted. It is shared by
     * every row's picker, so a second pick on any row within one second is also dropped.
     */
    private long lastClickTime = 0;

    /**
     * Called without a null check after a confirmed delete.
     */
    private ReloadListener reloadListener;

    public void setReloadListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    public AlarmReminderAdapter(Context context, ArrayList<AlarmSchedule> list) {
        this.context = context;
        this.reminders = list;
    }

    /**
     * Looks up the row's views from reminder_item once, so each later bind reuses them.
     */
    class ReminderViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView dayText;
        SwitchCompat repeatSwitch;
        View repeatLayout;
        View divider;
        ImageView deleteButton;
        public ReminderViewHolder(View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(R.id.select_time);
            this.repeatSwitch = itemView.findViewById(R.id.isSelected);
            this.dayText = itemView.findViewById(R.id.select_day);
            this.repeatLayout = itemView.findViewById(R.id.repeat_layout);
            this.deleteButton = itemView.findViewById(R.id.btn_delete);
            this.divider = itemView.findViewById(R.id.view_devider);
        }
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReminderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.reminder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReminderViewHolder viewHolder, final int position) {
        // The listeners below capture this model object rather than the position, so they still
        // edit the right reminder after sorting or deleting moves rows.
        final AlarmSchedule model = reminders.get(position);
        // Pads single-digit values with a leading zero, e.g. hour 7 and minute 5 give "07:05",
        // while hour 10 stays "10".
        viewHolder.timeText.setText(String.valueOf(new StringBuilder()
                .append(model.getHour() > 9 ? model.getHour() : "0" + model.getHour()).append(":")
                .append(model.getMinute() > 9 ? model.getMinute() : "0" + model.getMinute())));
        viewHolder.repeatSwitch.setChecked(model.getSelected());
        StringBuilder repeat = new StringBuilder();
        // Each true flag at index j adds entry j of R.array.week_simple followed by three spaces.
        for (int j = 0; j < model.getRepeat().size(); j++) {
            if (model.getRepeat().get(j)) {
                repeat.append(this.context.getResources().getStringArray(R.array.week_simple)[j]);
                repeat.append("   ");
            }
        }

        // Drops two of the last three spaces, e.g. flags true at 0 and 2 build "A   C   ", which
        // becomes "A   C ". With no flags set, the text is empty.
        viewHolder.dayText.setText((repeat.length() > 0 ? new StringBuilder(repeat.substring(0, repeat.length() - 2))
                : repeat).toString());

        // Flips the stored on/off flag, saves the list, redraws it and reschedules. Redrawing
        // rebinds the switch from model.getSelected().
        viewHolder.repeatSwitch.setOnClickListener(v -> {
            viewHolder.repeatSwitch.setChecked(!viewHolder.repeatSwitch.isChecked());
            model.setSelected(!model.getSelected());
            saveReminders();
            notifyDataSetChanged();
            ReminderScheduler.getInstance().resetReminders(this.context);
        });

        viewHolder.timeText.setOnClickListener(v -> {
            // Opens the picker at the reminder's stored time: the current date with the hour and
            // minute replaced and the seconds set to zero.
            final Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, model.getHour());
                calendar.set(Calendar.MINUTE, model.getMinute());
                calendar.set(Calendar.SECOND, 0);
            } catch (Exception e) {

            }
            final TimePickerDialog dialog = new TimePickerDialog(this.context, (view, hourOfDay, minute) -> {
                // ignore repeated callbacks within one second
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                model.setHour(hourOfDay);
                model.setMinute(minute);
                saveReminders();
                // The list is saved before this sort, so the stored JSON keeps the old order until
                // the next save. The on-screen rows are redrawn in the sorted order.
                Collections.sort(reminders, new ReminderComparator());
                notifyDataSetChanged();
                ReminderScheduler.getInstance().resetReminders(this.context);
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            dialog.setOnCancelListener(dialogInterface -> {
            });
            dialog.show();
        });

        viewHolder.repeatLayout.setOnClickListener(v -> showRepeatDialog(model));

        viewHolder.deleteButton.setOnClickListener(v -> {
            showDeleteDialog(model);
        });
        // Holders are recycled, so the divider is set both ways: only the last row hides it.
        if (this.reminders.size() -1 == position) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serialises the entire list, not just the changed item, into the single string held by
     * AppPrefs.setReminders.
     */
    public void saveReminders() {
        Gson gson = new Gson();
        AppPrefs.setReminders(this.context, gson.toJson(this.reminders));
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return this.reminders != null ? this.reminders.size() : 0;
    }

    public void showRepeatDialog(final AlarmSchedule model) {
        // Holds exactly seven flags, so a repeat list longer than seven would throw while copying.
        // A shorter one leaves the extra flags false.
        boolean[] checkedDays = new boolean[7];
        for (int i = 0; i < model.getRepeat().size(); i++) {
            checkedDays[i] = model.getRepeat().get(i);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.repeat_title_text);
        // Checkbox changes stay in the dialog's flags until OK copies them to the model, so
        // Cancel leaves the model as it was.
        builder.setMultiChoiceItems(R.array.week, checkedDays, (dialogInterface, which, isChecked) -> checkedDays[which] = isChecked);
        builder.setPositiveButton(context.getResources().getText(R.string.ok), (dialog, which) -> {
            // Copies only as many flags as the model's repeat list holds, back into that same
            // list.
            for (int i = 0; i < model.getRepeat().size(); i++) {
                model.getRepeat().set(i, checkedDays[i]);
            }
            saveReminders();
            notifyDataSetChanged();
            ReminderScheduler.getInstance().resetReminders(this.context);
        });
        builder.setNegativeButton(context.getResources().getText(R.string.cancel), (dialog, whichButton) -> dialog.dismiss());
        builder.show();
    }

    private void showDeleteDialog(final AlarmSchedule model) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.repeat_title_text);
        builder.setMessage(R.string.delete_tip);
        builder.setPositiveButton(this.context.getResources().getText(R.string.ok), (dialog, which) -> {
            // Removes the first element equal to the model by equals. Saving, redrawing and
            // rescheduling then run on the shortened list.
            reminders.remove(model);
            saveReminders();
            notifyDataSetChanged();
            ReminderScheduler.getInstance().resetReminders(this.context);
            // Lets the host refresh after the list has shrunk.
            reloadListener.reload();
        });
        builder.setNegativeButton(this.context.getResources().getText(R.string.cancel), (dialog, whichButton) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Implemented by the host to be told that a reminder was deleted.
     */
    public interface ReloadListener {
        void reload();
    }
}
