/*
 * Draws one cell for each WeekModel entry, showing a weekday letter, the day of the month and a
 * status background. The background is chosen by comparing the entry's day of the year with
 * today's. It is replaced by the finished icon when a saved data report carries the same date
 * string. Reports are parsed from AppPrefs with JsonParser whenever a view holder is created, so
 * each bind uses the list from the most recent holder creation.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.model.DataReportModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.WeekModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;

public class DayHistoryAdapter extends RecyclerView.Adapter<DayHistoryAdapter.DayViewHolder> {

    private ArrayList<WeekModel> weeks;
    private Context context;
    /**
     * Null until the first onCreateViewHolder, and replaced each time a holder is created. A bind
     * always follows a creation, so it is set by then.
     */
    private ArrayList<DataReportModel> reports;

    /**
     * Read from the current clock on each call, which gives a value in the range 1–366 within the
     * current year.
     */
    private int getDayOfYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    // date is "month/day/year"
    private int parseDay(String date) {
        String[] parts = date.split("/");
        return Integer.parseInt(parts[1]);
    }

    /**
     * Turns "month/day/year" into a day of the year. The month is 1-based in the text but 0-based
     * in Calendar, hence the minus one. For example, "2/1/2024" gives February 1, which is day 32.
     */
    private int toDayOfYear(String date ){
        String[] parts = date.split("/");
        int month = Integer.parseInt(parts[0]) - 1;
        int day = Integer.parseInt(parts[1]);
        int year = Integer.parseInt(parts[2]);
        Calendar calendar = Calendar.getInstance();
        // Calendar.set keeps the current time of day, which does not change DAY_OF_YEAR.
        calendar.set(year, month, day);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public DayHistoryAdapter(Context context, ArrayList<WeekModel> list) {
        this.context = context;
        this.weeks = list;
    }

    class DayViewHolder extends RecyclerView.ViewHolder {

        TextView dayLabel;
        ImageView statusIcon;
        TextView dateText;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayLabel = itemView.findViewById(R.id.tvDay);
            statusIcon = itemView.findViewById(R.id.imgStatus);
            dateText = itemView.findViewById(R.id.tvDate);
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_day_history, parent, false);
        String dataReport = AppPrefs.getDataReport(context);
        // An empty stored string means there are no reports. The empty list then makes bind skip
        // the report loop.
        if (!dataReport.equals("")) {
            reports = JsonParser.parseDataReports(dataReport);
        } else {
            reports = new ArrayList<>();
        }
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DayViewHolder holder, int position) {
        final WeekModel week = weeks.get(position);
        // Both 0 and 6 show "S", and both 2 and 4 show "T".
        if (week.getDay() == 0) {
            holder.dayLabel.setText("S");
        } else if (week.getDay() == 1) {
            holder.dayLabel.setText("M");
        } else if (week.getDay() == 2) {
            holder.dayLabel.setText("T");
        } else if (week.getDay() == 3) {
            holder.dayLabel.setText("W");
        } else if (week.getDay() == 4) {
            holder.dayLabel.setText("T");
        } else if (week.getDay() == 5) {
            holder.dayLabel.setText("F");
        } else if (week.getDay() == 6) {
            holder.dayLabel.setText("S");
        }
        // Today uses the same background as past days but also gets the accent date colour; other
        // days take the layout's colour again, as a rebound holder may have shown today.
        holder.dateText.setTextColor(context.getResources().getColor(R.color.colorBlack));
        // Only the day within the year is compared, e.g. an entry on day 32 with today on day 40
        // takes the past background.
        if (toDayOfYear(week.getDate()) < getDayOfYear()) {
            holder.statusIcon.setBackgroundResource(R.drawable.bg_day_predious);
        } else if (toDayOfYear(week.getDate()) == getDayOfYear()) {
            holder.statusIcon.setBackgroundResource(R.drawable.bg_day_predious);
            holder.dateText.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.statusIcon.setBackgroundResource(R.drawable.bg_day_twomorow);
        }

        // Shows only the day of the month, e.g. "2/14/2024" shows "14".
        holder.dateText.setText(String.valueOf(parseDay(week.getDate())));
        if (reports.size() != 0) {
            // Any report dated this very day marks the day finished, overriding the background set
            // above; both dates are written as month/day/year without padding.
            for (DataReportModel data : reports) {
                if (data.getTime().equals(week.getDate())) {
                    holder.statusIcon.setBackgroundResource(R.drawable.ic_finish_day);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }
}
