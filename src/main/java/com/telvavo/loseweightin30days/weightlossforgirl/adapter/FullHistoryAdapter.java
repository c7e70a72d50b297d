/*
 * Draws a workout history list in which each item is either a date header with a total time or a
 * workout entry with its date, duration, estimated calories and program label. The model's
 * category picks the kind of item: 1 shows the header layout and hides the entry layout, and any
 * other value does the reverse. Both visibilities are set on every bind because a recycled view
 * may last have shown the other kind. Program days below 31 are labelled as days of the 30-day
 * plan with one icon. Days 31 to 34 get body-area labels and a second icon.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.model.FullHistoryModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;

import java.util.ArrayList;

public class FullHistoryAdapter extends RecyclerView.Adapter<FullHistoryAdapter.FullHistoryViewHolder> {
    private Context context;
    private ArrayList<FullHistoryModel> items;

    public FullHistoryAdapter(Context context, ArrayList<FullHistoryModel> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public FullHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_full_history, parent, false);
        return new FullHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FullHistoryViewHolder holder, int position) {
        FullHistoryModel model = items.get(position);
        // Category 1 is the only value treated as a header; every other value, 0 included, is
        // drawn as a workout entry.
        if (model.getCategory() == 1) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.dateHeaderText.setText(model.getDate());
            // The time is split by 60 into a leading part and a remainder, and the remainder is
            // zero-padded to two digits. For example, 125 gives "2:05s" and 130 gives "2:10s"
            // after the total text.
            int hour = model.getTime() / 60;
            int minute = model.getTime() % 60;
            if (minute < 10) {
                holder.timeHeaderText.setText(context.getResources().getString(R.string.total) + " " + hour + ":0" + minute + "s");
            } else {
                holder.timeHeaderText.setText(context.getResources().getString(R.string.total) + " " + hour + ":" + minute + "s");
            }
        } else {
            // Calories are estimated as the workout value times 0.22, shown with two decimals; for
            // example, 10 gives "2.20". The format uses the default locale, so the decimal mark
            // may be a comma.
            holder.calText.setText(String.format("%.02f", model.getWorkout() * 0.22f) + " " + context.getResources().getString(R.string.cal));
            holder.headerLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.dateText.setText(model.getDate());
            // The duration text comes from AppUtils.formatDuration, and this line only adds the
            // prefix and the "s" suffix.
            holder.timeText.setText(context.getResources().getString(R.string.time_) + " " + AppUtils.formatDuration(model.getTime()) + "s");
            // Any day below 31 is shown as a day of the 30-day plan with its number; for example,
            // day 7 gives the _30days_ text, the day text and then "7".
            if (model.getDay() < 31) {
                holder.dayText.setText(context.getResources().getString(R.string._30days_) + " " + context.getResources().getString(R.string.day) + " " + model.getDay());
                com.bumptech.glide.Glide.with(context).load(R.drawable.ic_report_30_days).into(holder.image);
            } else {
                // Days 31, 32, 33 and 34 map to the arm, belly, butt and leg labels, in that
                // order.
                switch (model.getDay()) {
                    case 31:
                        holder.dayText.setText(context.getResources().getString(R.string.arm));
                        break;
                    case 32:
                        holder.dayText.setText(context.getResources().getString(R.string.belly));
                        break;
                    case 33:
                        holder.dayText.setText(context.getResources().getString(R.string.butt));
                        break;
                    case 34:
                        holder.dayText.setText(context.getResources().getString(R.string.leg));
                        break;
                }
                // Every day from 31 up uses the personalized icon, whether or not the switch above
                // matched it.
                com.bumptech.glide.Glide.with(context).load(R.drawable.ic_report_personalized).into(holder.image);
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the views of both layouts, so one inflated item can show either a header or an entry.
     */
    class FullHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, dayText, dateText, timeHeaderText, dateHeaderText, calText;
        ImageView image;

        LinearLayout headerLayout;
        RelativeLayout itemLayout;

        FullHistoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgDes);
            timeText = itemView.findViewById(R.id.tvTime);
            dayText = itemView.findViewById(R.id.tvDay);
            dateText = itemView.findViewById(R.id.tvDate);
            timeHeaderText = itemView.findViewById(R.id.tvTimeHeader);
            dateHeaderText = itemView.findViewById(R.id.tvDateHeader);
            headerLayout = itemView.findViewById(R.id.llHeader);
            itemLayout = itemView.findViewById(R.id.rlItem);
            calText = itemView.findViewById(R.id.tvCal);
        }
    }
}
