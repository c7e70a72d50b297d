/*
 * Shows the saved workout reports as a list grouped by week, with dots on a calendar for each
 * report day, and a banner ad when online and not premium. Reports come from AppPrefs as one
 * stored string, parsed by JsonParser into DataReportModel entries whose dates are
 * "month/day/year" strings. loadHistory turns them into FullHistoryModel rows of type 1, a week
 * header with its date range and summed time, and type 2, one report. initViews must run before
 * initData, since loadHistory fills the lists that initViews creates.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.FullHistoryAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.telvavo.loseweightin30days.weightlossforgirl.model.DataReportModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.FullHistoryModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.JsonParser;
import com.telvavo.loseweightin30days.weightlossforgirl.util.NetworkUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.view.customview.CalendarDecorator;
import com.telvavo.loseweightin30days.weightlossforgirl.view.fonts.TextViewHKGroteskBold;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;

public class FullHistoryFragment extends BaseFragment {

    private ImageView backButton;
    private TextViewHKGroteskBold noDataView;
    private RecyclerView historyRecyclerView;
    private ArrayList<FullHistoryModel> historyItems;

    private MaterialCalendarView calendarView;
    private ArrayList<CalendarDay> calendarDays;
    private RelativeLayout bannerContainer;
    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11.
     */
    private final String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dec"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_full_history;
    }

    /**
     * Turns a "month/day/year" string into the label of its Sunday-to-Saturday week, such as "Mar
     * 3 - Mar 9", using monthNames for the month part.
     */
    private String getWeekRange(String date) {
        String[] dateArr = date.split("/");
        int month = Integer.parseInt(dateArr[0]) - 1;
        int day = Integer.parseInt(dateArr[1]);
        int year = Integer.parseInt(dateArr[2]);
        Calendar calendar = Calendar.getInstance();
        // The month is already 0-based here, as Calendar expects; the time of day stays at the
        // current time and does not affect the result.
        calendar.set(year, month, day);
        // Move back to the Sunday that starts the week
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            // Each case steps back DAY_OF_WEEK minus 1 days, since SUNDAY is 1 and SATURDAY is 7;
            // a Thursday (5), for example, steps back 4 days.
            case Calendar.MONDAY:
                calendar.add(Calendar.DATE, -1);
                break;
            case Calendar.TUESDAY:
                calendar.add(Calendar.DATE, -2);
                break;
            case Calendar.WEDNESDAY:
                calendar.add(Calendar.DATE, -3);
                break;
            case Calendar.THURSDAY:
                calendar.add(Calendar.DATE, -4);
                break;
            case Calendar.FRIDAY:
                calendar.add(Calendar.DATE, -5);
                break;
            case Calendar.SATURDAY:
                calendar.add(Calendar.DATE, -6);
                break;
            case Calendar.SUNDAY:
                calendar.add(Calendar.DATE, 0);
                break;
        }

        StringBuilder startDate = new StringBuilder();
        startDate.append(monthNames[calendar.get(Calendar.MONTH)]).append(" ").append(calendar.get(Calendar.DATE));
        // Six days after the Sunday is the Saturday; Calendar.add rolls over month and year, so
        // the end label can name a later month than the start.
        calendar.add(Calendar.DATE, 6);

        StringBuilder endDate = new StringBuilder();
        endDate.append(monthNames[calendar.get(Calendar.MONTH)]).append(" ").append(calendar.get(Calendar.DATE));
        calendar.clear();
        return startDate + " - " + endDate;
    }

    /**
     * Walks the reports from the last stored to the first and starts a new week group whenever a
     * report's week differs from the one handled just before it. Example with stored reports A and
     * B in week 10 and C in week 11: C gives header 11 then row C, B differs from C so gives
     * header 10 (A plus B time) then row B, A matches B so gives row A only.
     */
    private void loadHistory() {
        String data = AppPrefs.getDataReport(context);
        // An empty stored string shows the no-data view and skips the calendar decorator and the
        // adapter.
        if (data.equals("")) {
            noDataView.setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.GONE);
        } else {
            historyRecyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            ArrayList<DataReportModel> dataReportModels = JsonParser.parseDataReports(data);
            // An empty parse result still reaches the decorator and adapter below, with empty
            // lists.
            if (dataReportModels.size() != 0) {
                for (int i = dataReportModels.size() - 1; i >= 0; i--) {
                    // The first report handled, the last stored one, always opens a group.
                    if (i == dataReportModels.size() - 1) {
                        int totalTime = 0;
                        // The header total adds up every report in the whole list with the same
                        // week number, not only its neighbours.
                        for (DataReportModel model : dataReportModels) {
                            if (getWeekOfYear(dataReportModels.get(i).getTime()) == getWeekOfYear(model.getTime()))
                                totalTime += model.getTotalTime();
                        }
                        historyItems.add(new FullHistoryModel(1, getWeekRange(dataReportModels.get(i).getTime()),
                                31, totalTime, 0));
                        historyItems.add(new FullHistoryModel(2, dataReportModels.get(i).getTime(), dataReportModels.get(i).getDay(), dataReportModels.get(i).getTotalTime(), dataReportModels.get(i).getKCal()));

                    } else {
                        // Index i + 1 is the report added just before this one, since the loop
                        // counts down.
                        if (getWeekOfYear(dataReportModels.get(i + 1).getTime()) == getWeekOfYear(dataReportModels.get(i).getTime())) {
                            historyItems.add(new FullHistoryModel(2, dataReportModels.get(i).getTime(), dataReportModels.get(i).getDay(), dataReportModels.get(i).getTotalTime(), dataReportModels.get(i).getKCal()));
                        } else {
                            int totalTime = 0;
                            for (DataReportModel model : dataReportModels) {
                                if (getWeekOfYear(dataReportModels.get(i).getTime()) == getWeekOfYear(model.getTime()))
                                    totalTime += model.getTotalTime();
                            }
                            historyItems.add(new FullHistoryModel(1, getWeekRange(dataReportModels.get(i).getTime()),
                                    31, totalTime, 0));
                            historyItems.add(new FullHistoryModel(2, dataReportModels.get(i).getTime(), dataReportModels.get(i).getDay(), dataReportModels.get(i).getTotalTime(), dataReportModels.get(i).getKCal()));
                        }
                    }
                    // Every report, grouped or not, also marks its day on the calendar.
                    int[] date = parseDate(dataReportModels.get(i).getTime());
                    calendarDays.add(new CalendarDay(date[0], date[1], date[2]));
                }
            }
            // The decorator is added once, after all report days are collected.
            calendarView.addDecorator(new CalendarDecorator(calendarDays, context));
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            historyRecyclerView.setHasFixedSize(true);
            historyRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            FullHistoryAdapter historyAdapter = new FullHistoryAdapter(context, historyItems);
            historyRecyclerView.setAdapter(historyAdapter);
        }
    }

    /**
     * Returns {year, month, day} with the month moved from 1-based in the string to 0-based.
     */
    private int[] parseDate(String date) {
        String[] dateArr = date.split("/");
        int year = Integer.parseInt(dateArr[2]);
        int month = Integer.parseInt(dateArr[0]) - 1;
        int day = Integer.parseInt(dateArr[1]);
        return new int[]{year, month, day};
    }

    /**
     * Week numbers repeat each year, so the same week in different years compares equal. Weeks run
     * from Sunday, as the header's range from getWeekRange does, whatever the device locale.
     */
    private int getWeekOfYear(String date) {
        String[] dateArr = date.split("/");
        int month = Integer.parseInt(dateArr[0]) - 1;
        int day = Integer.parseInt(dateArr[1]);
        int year = Integer.parseInt(dateArr[2]);
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(year, month, day);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        calendar.clear();
        return week;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The banner is shown only with a connected network and a non-premium user; in all other
        // cases the container is GONE and takes no space.
        if (NetworkUtil.hasAnyConnectedNetwork(context)) {

            if (!AppPrefs.getPremiumUser(context)) {
                bannerContainer.setVisibility(View.VISIBLE);
                AdManager.getInstance().showBanner(context, bannerContainer);
            } else {
                bannerContainer.setVisibility(View.GONE);
            }

        } else {
            bannerContainer.setVisibility(View.GONE);
        }

        // The history loads whatever happens with the banner.
        loadHistory();
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View parent) {
        backButton = parent.findViewById(R.id.img_fragment_history_back);
        noDataView = parent.findViewById(R.id.tv_fragment_full_history__no_data);
        historyRecyclerView = parent.findViewById(R.id.rcv_fragment_full_history__history);
        calendarView = parent.findViewById(R.id.calendarView);
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        bannerContainer = parent.findViewById(R.id.fragment_full_history__banner_container);
        // New lists on each view creation, so a view rebuilt from the back stack does not add
        // every report twice.
        calendarDays = new ArrayList<>();
        historyItems = new ArrayList<>();
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            ((Activity) context).onBackPressed();
        }
    }

}
