/*
 * Builds a progress report screen: exercise totals, a seven-day week strip, a 31-day calorie bar
 * chart, a weight line chart over the same days, and a BMI gauge with a table of ranges. initViews
 * binds the views and fonts, then initData loads an ad, reads the totals and the stored calorie
 * and weight JSON, parses them into models and turns them into per-day lists with min and max
 * fields before the charts are set up and filled. saveWeight writes a new entry back to AppPrefs
 * and redraws the weight chart and BMI. A "reload_report_fragment" event rebuilds the summary,
 * week strip and calorie chart. Ad and event listeners are attached in onStart and detached in
 * onStop.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.DayHistoryAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.AppConstants;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.RemoteConfigManager;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.telvavo.loseweightin30days.weightlossforgirl.formatter.OneDecimalFormatter;
import com.telvavo.loseweightin30days.weightlossforgirl.model.CalorModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.WeekModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.WeightReportModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.util.DateUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.util.HeartRateZones;
import com.telvavo.loseweightin30days.weightlossforgirl.util.JsonParser;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.AdmobType1NativeAdView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.FacebookNativeBannerAdView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.customview.CustomSeekBar;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.HeightDialog;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.WeightDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Fragment that also listens to AdManager so it can hide the ad card when ads are paused.
 */
public class ReportFragment extends BaseFragment implements AdManager.AdStateListener {
    /**
     * BMI computed in refreshBmi; highlightBmiRange reads it to pick the table row to emphasise.
     */
    private float bmiValue;
    /**
     * End value of the seek bar animation, taken from HeartRateZones.calculateBodyScore in
     * refreshBmi.
     */
    private int bmiProgress;
    /**
     * Seven slots indexed like valueStrings in refreshBmi: index 0 is "> 40", index 6 is "< 17";
     * filled there and read by highlightBmiRange.
     */
    private TextView[] rangeValueViews;
    private TextView[] rangeNameViews;
    private TextView typeNameView;
    private TextView bmiView;
    private BarChart calorieChart;
    /**
     * One value per day from 30 days ago through today, oldest first, 0 for days with no record;
     * rebuilt by computeCalorieData.
     */
    private ArrayList<Float> dailyCalories;
    /**
     * Highest daily value; updateCalorieChart puts the left axis top 10 above it.
     */
    private float maxCalories;
    private LineChart weightChart;
    /**
     * Weight history parsed from AppPrefs; stays null until initData finds a stored report or
     * saveWeight creates the first entry.
     */
    private ArrayList<WeightReportModel> weightModels;
    /**
     * 31 daily weights in the display unit, oldest first, built by computeWeightData.
     */
    private ArrayList<Float> weights;
    /**
     * Extremes of weights; refreshCharts widens them by 6 to get the y-axis range.
     */
    private float minWeight, maxWeight;
    private CardView bannerCard;
    private TextView exerciseLabel, weightUnitView, currentWeightView, currentHeightView;
    private Typeface mediumTypeface, regularTypeface;
    private TextView exercisesView, timeView, kcalView;
    private FloatingActionButton addWeightButton;
    private ImageView editHeightButton;
    private TableLayout rangeTable;
    private CustomSeekBar bmiSeekBar;
    private ArrayList<CalorModel> calorieModels;
    private NativeAdLayout fbAdLayout;
    private View historyView;
    private RecyclerView weekList;
    private UnifiedNativeAdView admobAdView;
    /**
     * Raw JSON read from AppPrefs in updateSummary; initData parses each only when it is not an
     * empty string.
     */
    private String calorieJson, weightJson;
    private float minCalories;
    /**
     * Prints at most two decimals with no forced digits, so 132.0 shows as "132" and 13.2 as
     * "13.2".
     */
    private DecimalFormat weightFormat = new DecimalFormat("######.##");

    /**
     * Weight divided by the square of height in metres; for 165 and 60 that is 60 / 1.65² = 60 /
     * 2.7225 ≈ 22.04. A zero in either input returns 0 instead of dividing, and highlightBmiRange
     * then selects the "< 17" row.
     */
    private float computeBmi(float heightCm, float weightKg) {
        if (heightCm != 0 && weightKg != 0)
            return (float) (weightKg / Math.pow(((double) heightCm / 100.0), 2));
        return 0f;
    }

    /**
     * Records a weight for today, persists the whole list as JSON and redraws both the weight
     * chart and the BMI section.
     */
    private void saveWeight(float weight, int unit) {
        Gson gson = new Gson();
        String date = DateUtil.currentDate();
        // A non-empty stored report means weightModels was parsed in initData; the check reads
        // AppPrefs, not the field.
        if (!AppPrefs.getWeightReport(context).equals("")) {
            int size = weightModels.size() - 1;

            // Only the last record is compared with today's date, so a second entry on the same
            // day overwrites that record instead of adding another one.
            if (weightModels.get(size).getDate().equals(date)) {

                weightModels.get(size).setWeight(weight);
                weightModels.set(size, weightModels.get(weightModels.size() - 1));
            } else {
                weightModels.add(new WeightReportModel(date, weight));
            }
        } else {
            // First ever entry: starts a new list holding just today's weight.
            weightModels = new ArrayList<>();
            weightModels.add(new WeightReportModel(date, weight));
        }
        // The serialized list replaces the stored report in full.
        AppPrefs.setWeightReport(context, gson.toJson(weightModels));
        // refreshCharts recomputes the 31-day series from weightModels before refreshBmi updates
        // the gauge.
        refreshCharts();
        refreshBmi();
    }

    /**
     * Called on each animation frame with the current integer progress; the null check means a
     * frame arriving before the seek bar is bound changes nothing.
     */
    private void onBmiAnimationUpdate(ValueAnimator animation) {
        int val = (int) animation.getAnimatedValue();
        if (bmiSeekBar != null) {
            bmiSeekBar.setProgress(val);
        }
    }

    private void setUnitText(TextView view) {
        // Unit value 1 shows "lb"; any other value shows "kg".
        view.setText(AppPrefs.getUnitWeight(context) == 1 ? "lb" : "kg");
    }

    /**
     * Labels the x axis with the 33 day strings from buildWeightDates, so position n shows the day
     * n days after the start 30 days ago.
     */
    private void setupWeightXAxis(LineChart chart) {
        ArrayList<String> labels = buildWeightDates();
        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(mediumTypeface);
        // Range 0 to 32 matches the 33 labels: 31 data days plus two following days.
        xAxis.setAxisMaximum(32f);
        xAxis.setTextColor(context.getResources().getColor(R.color.colorBlack));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);

        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(context.getResources().getColor(R.color.color_background_fragment_main));
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.colorBlack));
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {

                // "value" represents the position of the label on the axis (x or y)
                int position = (int) value;
                // Position 0 prints nothing, so the oldest day has no label; 5.7 truncates to 5
                // and shows the label for 25 days ago.
                if (position == 0) return "";
                else return String.valueOf(labels.get(position));
            }
        });

    }

    /**
     * Sets fixed interaction and axis styling: drag without zoom, a seven-unit wide window, and a
     * left axis clamped to the given range with the right axis turned off.
     */
    private void setupWeightChart(LineChart chart, float minValue, float maxValue) {
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        // Set before any data exists; updateWeightChart repeats these two calls after setData.
        chart.setVisibleXRangeMaximum(7);
        // Scrolls toward the right end of the axis so the most recent days are in view first.
        chart.moveViewToX(27);
        chart.setHighlightPerDragEnabled(true);
        chart.setExtraBottomOffset(20f);
        chart.setExtraTopOffset(10f);
        chart.setDoubleTapToZoomEnabled(false);

        Description description = chart.getDescription();
        description.setEnabled(false);
        chart.setPinchZoom(false);

        Legend legend = chart.getLegend();
        legend.setDrawInside(false);
        legend.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(mediumTypeface);
        // minValue and maxValue come from refreshCharts, already widened by 6 on each side.
        leftAxis.setAxisMinimum(minValue);
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(context.getResources().getColor(R.color.color_background_fragment_main));
        leftAxis.setAxisLineColor(context.getResources().getColor(R.color.colorBlack));
        leftAxis.setTextColor(context.getResources().getColor(R.color.colorBlack));
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setTextColor(Color.RED);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    /**
     * Turns the daily weights into line entries with x as the day index, plus a hidden constant
     * line at maxWeight, and either updates the existing chart data or creates and styles it.
     */
    private void updateWeightChart(LineChart chart, ArrayList<Float> weights, float maxWeight) {
        ArrayList<Entry> values = new ArrayList<Entry>();
        ArrayList<Entry> valuesMax = new ArrayList<>();
        // x runs from 1 to 34, giving 34 points at the same height.
        for (int i = 1; i < 35; i++) {
            valuesMax.add(new Entry(i, maxWeight));
        }
        // entry label is weight and x is the index
        for (int i = 0; i < weights.size(); i++) {
            // x = i is days since the start 30 days ago, matching the label index in
            // setupWeightXAxis.
            values.add(new Entry(i, weights.get(i)));
        }


        // On later calls, such as after saveWeight, only the values of the first data set are
        // replaced and its styling is kept.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            // The data object recomputes its own bounds first, then the chart recomputes axes and
            // offsets from them.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, context.getResources().getString(R.string.workouts));
            set1.setValueFormatter(new OneDecimalFormatter());
            set1.setColor(context.getResources().getColor(R.color.colorAccent));
            set1.setCircleColor(context.getResources().getColor(R.color.colorAccent));
            set1.setLineWidth(2.5f);
            set1.setFillColor(context.getResources().getColor(R.color.colorAccent));
            set1.setHighlightEnabled(false);
            set1.setValueTextSize(10f);
            set1.setDrawCircles(false);
            set1.setValueTextColor(context.getResources().getColor(R.color.colorTextDefault));
            set1.setDrawCircleHole(false);
            set1.setFillAlpha(65);
            // Draws a smoothed curve through the daily points instead of straight segments.
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setHighLightColor(context.getResources().getColor(R.color.colorWhite));
            set1.setDrawValues(false);


            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            LineDataSet set2 = new LineDataSet(valuesMax, "");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(context.getResources().getColor(R.color.colorWhite));
            set2.setCircleColor(Color.RED);
            set2.setLineWidth(1f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(65);

            // The second set is part of the data but is not drawn.
            set2.setVisible(false);
            set2.setHighlightEnabled(false);
            set2.setFillColor(ColorTemplate.colorWithAlpha(Color.YELLOW, 200));
            set2.setDrawCircleHole(false);
            set2.setHighLightColor(Color.rgb(244, 117, 117));

            // create a data object with the datasets
            LineData data = new LineData(set1, set2);

            // set data; the seven-day window needs the data's x range, so it is applied again
            chart.setData(data);
            chart.setVisibleXRangeMaximum(7);
            chart.moveViewToX(27);
            chart.invalidate();
        }
    }

    /**
     * Recomputes the weight series, configures the chart and axis, updates the unit label and
     * pushes the data. computeWeightData must run first because the other steps read minWeight,
     * maxWeight and weights; with a min of 58 and a max of 64 the left axis spans 52 to 70.
     */
    private void refreshCharts() {
        computeWeightData();

        int inter = 6;
        setupWeightChart(weightChart, minWeight - inter, maxWeight + inter);
        setupWeightXAxis(weightChart);
        setUnitText(weightUnitView);
        updateWeightChart(weightChart, weights, maxWeight);
    }


    /**
     * Fills the totals from AppPrefs and caches both report JSON strings for initData. The label
     * is singular for 0 or 1 exercises, and 600 stored seconds show as 0.22 × 600 = "132".
     */
    private void updateSummary() {
        int totalTime = AppPrefs.getTotalTime(context);
        int timerExercises = AppPrefs.getTotalTimeExercises(context);
        int totalExercises = AppPrefs.getTotalExercises(context);
        if (totalExercises <= 1) exerciseLabel.setText(context.getResources().getString(R.string.exercise));
        else exerciseLabel.setText(context.getResources().getString(R.string.exercises));
        timeView.setText(AppUtils.formatDuration(totalTime));
        exercisesView.setText(String.valueOf(totalExercises));
        // 0.22 kcal per second of exercise
        kcalView.setText(String.valueOf(weightFormat.format(0.22f * timerExercises)));
        calorieJson = AppPrefs.getCalorReport(context);
        weightJson = AppPrefs.getWeightReport(context);

    }

    /**
     * Same as updateSummary except that any exception is caught and printed, and weightJson is not
     * re-read, so reloads refresh the calorie data only.
     */
    private void updateSummaryQuietly() {
        try {
            int totalTime = AppPrefs.getTotalTime(context);
            int timerExercises = AppPrefs.getTotalTimeExercises(context);
            int totalExercises = AppPrefs.getTotalExercises(context);
            if (totalExercises <= 1)
                exerciseLabel.setText(context.getResources().getString(R.string.exercise));
            else exerciseLabel.setText(context.getResources().getString(R.string.exercises));
            timeView.setText(AppUtils.formatDuration(totalTime));
            exercisesView.setText(String.valueOf(totalExercises));
            // 0.22 kcal per second of exercise
            kcalView.setText(String.valueOf(weightFormat.format(0.22f * timerExercises)));
            calorieJson = AppPrefs.getCalorReport(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event-driven refresh: re-reads the totals and calorieJson, rebuilds the week strip and
     * redraws the calorie chart. Unlike initData it does not check for an empty string, and it
     * leaves the weight chart and BMI as they are.
     */
    private void reloadData() {
        updateSummaryQuietly();
        setupWeekList();
        calorieModels = JsonParser.parseCalors(calorieJson);
        computeCalorieData();
        setupCalorieChart();
        updateCalorieChart();


    }

    /**
     * Creates the seven days of the current week, Sunday to Saturday, as "month/day/year" strings
     * without zero padding and hands them to DayHistoryAdapter, shown in the seven-column grid set
     * in initViews.
     */
    private void setupWeekList() {
        ArrayList<WeekModel> models = new ArrayList<>();
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // With Sunday as first day of week, this moves the calendar to the Sunday that starts the
        // current week, on or before today.
        currentCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        for (int i = 0; i < 7; i++) {
            // Month is zero-based in Calendar, hence the +1; the string is built the same way as
            // the dates in computeCalorieData.
            WeekModel model = new WeekModel(i, "" + (currentCalendar.get(Calendar.MONTH) + 1) + "/" + currentCalendar.get(Calendar.DAY_OF_MONTH) + "/" + currentCalendar.get(Calendar.YEAR));
            models.add(model);
            currentCalendar.add(Calendar.DATE, 1);
        }

        DayHistoryAdapter adapter = new DayHistoryAdapter(context, models);
        weekList.setAdapter(adapter);

    }

    /**
     * 33 labels starting 30 days ago: indices 0 to 30 line up with the weight points, with today
     * at 30, and 31 to 32 are the next two days. Each label is the day of the month, except the
     * first of a month, which shows as "1/month".
     */
    private ArrayList<String> buildWeightDates() {
        ArrayList<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -30);
        for (int i = 0; i < 33; i++) {
            String date = calendar.get(Calendar.DAY_OF_MONTH) == 1 ? calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) : String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            dates.add(date);
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * Static styling for the calorie chart: no zoom, legend or right axis, and a left axis from 0
     * with integer labels; updateCalorieChart later sets the maximum and the x labels.
     */
    private void setupCalorieChart() {

        calorieChart.getDescription().setEnabled(false);
        calorieChart.setDrawGridBackground(false);
        calorieChart.setScaleEnabled(false);
        calorieChart.setPinchZoom(false);
        calorieChart.setFitBars(true);
        calorieChart.setExtraBottomOffset(20f);
        Legend legend = calorieChart.getLegend();
        legend.setDrawInside(false);
        legend.setEnabled(false);

        XAxis xAxis = calorieChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mediumTypeface);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.colorBlack));
        xAxis.setDrawLabels(true);
        xAxis.setCenterAxisLabels(false);
        xAxis.setGranularityEnabled(true);


        YAxis leftAxis = calorieChart.getAxisLeft();
        leftAxis.setTypeface(mediumTypeface);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(context.getResources().getColor(R.color.colorBlack));
        // Asks for about six labels without forcing that exact count.
        leftAxis.setLabelCount(6, false);
        // Leaves 20 percent of space above the tallest bar.
        leftAxis.setSpaceTop(20f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {

                // "value" represents the position of the label on the axis (x or y)
                if (value == 0) return "";
                else
                    return "" + (int) value;
            }
        });
        YAxis rightAxis = calorieChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Turns dailyCalories into bars with x as the day index, labels them with dates counted back
     * from today, sets the axis top and replaces any previous chart data.
     */
    private void updateCalorieChart() {
        ArrayList<BarEntry> values = new ArrayList<>();
        String[] labels = new String[dailyCalories.size()];

        for (int i = labels.length - 1; i >= 0; i--) {
            int count = dailyCalories.size() - 1;
            // Both sizes are equal, so listIndex works out to i and bar i takes dailyCalories[i];
            // inserting at the front while counting down keeps entries in ascending x order.
            int listIndex = count + i - (labels.length - 1);
            if (listIndex < 0)
                values.add(0, new BarEntry(i, 0));
            else
                values.add(0, new BarEntry(i, dailyCalories.get(listIndex)));
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Walks backward from today, so the last label is today and index 0 is 30 days ago, the
        // same order computeCalorieData uses.
        for (int i = labels.length - 1; i >= 0; i--) {
            if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                labels[i] = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1);
            } else {
                labels[i] = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            }
            calendar.add(Calendar.DATE, -1);
        }
        // Headroom above the tallest bar; a maximum of 132 gives an axis top of 142.
        calorieChart.getAxisLeft().setAxisMaximum(maxCalories + 10);
        calorieChart.getXAxis().setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {

                // Positions outside the label array, such as negative values or positions past the
                // last day, throw and are shown as an empty label.
                try {
                    // "value" represents the position of the label on the axis (x or y)
                    String label = labels[((int) value)];
                    return label;
                } catch (Exception e) {
                    return "";
                }
            }
        });

        BarDataSet set1 = new BarDataSet(values, context.getResources().getString(R.string.cal));
        set1.setColor(context.getResources().getColor(R.color.colorPrimary));
        BarData data = new BarData(set1);
        // define width of each bar
        final float barWidth = (float) (0.7);
        data.setBarWidth(barWidth);
        data.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int) value);
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(context.getResources().getColor(R.color.colorBlack));
        data.setValueTypeface(regularTypeface);
        data.setHighlightEnabled(false);
        // Resets the viewport and drops the old values before the new data is set, so repeated
        // reloads start from a fresh view.
        calorieChart.fitScreen();
        if (calorieChart.getData() != null) {
            calorieChart.getData().clearValues();
        }
        calorieChart.notifyDataSetChanged();
        calorieChart.clear();
        calorieChart.setData(data);
        // With the 31 entries from computeCalorieData the chart shows five bars at a time and can
        // be dragged; smaller lists show every bar with touch turned off.
        if (dailyCalories.size() > 5) {
            calorieChart.setVisibleXRangeMaximum(5);
            calorieChart.setHorizontalScrollBarEnabled(true);
            calorieChart.setTouchEnabled(true);
            calorieChart.setDragEnabled(true);
            // Moving to x = size pushes the window to the right end, showing the newest five days.
            calorieChart.moveViewToX(dailyCalories.size());
        } else {
            calorieChart.setFitBars(true);
            calorieChart.setHorizontalScrollBarEnabled(false);
            calorieChart.setTouchEnabled(false);
            calorieChart.setDragEnabled(false);
        }

        calorieChart.invalidate();
    }

    /**
     * Builds 31 "month/day/year" strings from 30 days ago through today, looks each up in
     * calorieModels and stores 0.22 × the stored integer value, 0 when no model matches. A stored
     * 300 becomes 66. Then finds the min and max.
     */
    private void computeCalorieData() {
        ArrayList<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -30);

        for (int i = 0; i < 31; i++) {
            String date = calendar.get(Calendar.MONTH) + 1 + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.get(Calendar.YEAR);
            dates.add(date);
            calendar.add(Calendar.DATE, 1);
        }
        dailyCalories = new ArrayList<>();
        float calorie = 0;

        for (int i = 0; i < dates.size(); i++) {

            for (CalorModel model : calorieModels) {

                // Every model is scanned, so when several share a date the last one in the list
                // wins.
                if (dates.get(i).equals(model.getDate())) {
                    // intValue drops any fraction before the 0.22 factor, the same factor
                    // updateSummary uses per exercise second.
                    calorie = 0.22f * model.getCalories().intValue();
                }

            }
            dailyCalories.add(calorie);
            // Reset so a day without a record does not inherit the previous day's value.
            calorie = 0;
        }
        for (int i = 0; i < dailyCalories.size(); i++) {
            // The list always holds 31 values, so index 0 seeds both extremes.
            if (i == 0) {
                maxCalories = dailyCalories.get(0);
                minCalories = dailyCalories.get(0);
            } else {
                if (dailyCalories.get(i) > maxCalories) {
                    maxCalories = dailyCalories.get(i);
                }
                if (dailyCalories.get(i) < minCalories) {
                    minCalories = dailyCalories.get(i);
                }
            }
        }
    }

    /**
     * Builds 31 daily weights from 30 days ago through today. Each day takes the last matching
     * record, and a day without one keeps the previous day's weight, starting from
     * AppPrefs.getWeightBegin. With a start of 70 and one record of 68 on day 10, days 0–9 are 70
     * and days 10–30 are 68, before unit scaling.
     */
    private void computeWeightData() {
        ArrayList<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -30);

        for (int i = 0; i < 31; i++) {
            String date = calendar.get(Calendar.MONTH) + 1 + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.get(Calendar.YEAR);
            dates.add(date);
            calendar.add(Calendar.DATE, 1);
        }
        weights = new ArrayList<>();
        // Not reset per day, which carries the last known weight forward and keeps the line flat
        // between entries.
        float weight = AppPrefs.getWeightBegin(context);

        for (int i = 0; i < dates.size(); i++) {
            for (WeightReportModel model : weightModels) {
                if (dates.get(i).equals(model.getDate())) {
                    weight = model.getWeight();
                }
            }
            // Unit 1 stores the value as read; any other unit multiplies it by
            // AppConstants.kilogramsPerPound, so weights, minWeight and maxWeight are all in the
            // display unit.
            if (AppPrefs.getUnitWeight(context) == 1) weights.add(weight);
            else {
                weights.add(weight * AppConstants.kilogramsPerPound);
            }
        }
        // Same seeding as computeCalorieData: 31 values, so index 0 always exists.
        for (int i = 0; i < weights.size(); i++) {
            if (i == 0) {
                maxWeight = weights.get(0);
                minWeight = weights.get(0);
            } else {
                if (weights.get(i) > maxWeight) {
                    maxWeight = weights.get(i);
                }
                if (weights.get(i) < minWeight) {
                    minWeight = weights.get(i);
                }
            }
        }

    }

    /**
     * Does nothing while AdManager reports a pause. The remote config string picks the ad view:
     * "admob" uses the unified native view, while "fb" and any other value use the native banner.
     * The card is shown only when a load succeeds, and a failure leaves its visibility unchanged.
     */
    private void loadAd() {
        if (!AdManager.getInstance().isPaused()) {
            switch (RemoteConfigManager.getInstance().getAdsType()) {
                case "admob":
                    AdmobType1NativeAdView admobAdManager = new AdmobType1NativeAdView(context, admobAdView);
                    admobAdManager.loadAd(new AdmobType1NativeAdView.AdmobType1Listener() {
                        @Override
                        public void onAdLoaded() {
                            bannerCard.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailed() {

                        }
                    });
                    break;
                case "fb":
                default:
                    FacebookNativeBannerAdView fbAdManager = new FacebookNativeBannerAdView(context, fbAdLayout);
                    fbAdManager.loadAd(new FacebookNativeBannerAdView.FacebookNativeBannerAdListener() {
                        @Override
                        public void onAdLoaded() {
                            bannerCard.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailed() {

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Reads height and weight from AppPrefs, computes the body score and BMI, shows both values in
     * the chosen units, rebuilds the coloured seek bar and the range table, then highlights the
     * matching row and animates the bar.
     */
    private void refreshBmi() {
        // New arrays each call; highlightBmiRange needs them filled, so the rows must be built
        // before it runs.
        rangeValueViews = new TextView[7];
        rangeNameViews = new TextView[7];

        // Without this, each call would add seven more segments.
        bmiSeekBar.clearProgressItems();

        // ".#" prints at most one decimal with no leading zero, so 22.04 shows as "22" and 0.5 as
        // ".5"; ".##" allows two.
        DecimalFormat decimalFormat = new DecimalFormat(".#");
        DecimalFormat decimalFormatTwo = new DecimalFormat(".##");
        float height_cm = AppPrefs.getHeight(context);
        float weight_kg = AppPrefs.getWeight(context);
        // The stored weight is multiplied by AppConstants.kilogramsPerPound before both the score
        // and the BMI use it.
        bmiProgress = HeartRateZones.calculateBodyScore(weight_kg * AppConstants.kilogramsPerPound, height_cm);

        bmiValue = computeBmi(height_cm, weight_kg * AppConstants.kilogramsPerPound);

        // Height unit 1 is inches, 0 centimetres, as onboarding and HeightDialog save it.
        if (AppPrefs.getUnitHeight(context) == 1) {
            float inch = height_cm * AppConstants.inchesPerCentimeter;
            // Keeps the shown height at 1 inch or more, for example when no height is stored.
            if (inch < 1) inch = 1;
            currentHeightView.setText(decimalFormatTwo.format(inch) + " in");
        } else {
            currentHeightView.setText(decimalFormat.format(height_cm) + " cm");
        }

        if (AppPrefs.getUnitWeight(context) == 0) {
            // Unit 0 shows the scaled value with "kg"; otherwise the stored value is shown with
            // "lb".
            float weight = weight_kg * AppConstants.kilogramsPerPound;
            currentWeightView.setText(decimalFormat.format(weight) + " kg");
        } else {
            currentWeightView.setText(decimalFormat.format(weight_kg) + " lb");
        }
        bmiView.setText(String.valueOf((decimalFormat.format(bmiValue))));

        for (int i = 0; i < 7; i++) {
            // i = 0 takes colors[6], so the segments run in reverse of the table indexes, starting
            // with the colour of the "< 17" row.
            bmiSeekBar.addProgressItem(getResources().getColor(HeartRateZones.colors[7 - i - 1]));
        }

        bmiSeekBar.invalidate();

        // One share per segment, in the same order as the colours added above.
        int[] percents = new int[]{6, 3, 13, 10, 10, 10, 10};
        bmiSeekBar.setProgressPercentages(percents);

        // The bar is display only and cannot be dragged.
        bmiSeekBar.setEnabled(false);

        String[] valueStrings = {
                "> 40",
                "35-40",
                "30-35",
                "25-30",
                "18.5-25",
                "17-18.5",
                "< 17"
        };

        // Keeps the first two children from the layout and removes rows from earlier calls, so
        // refreshing does not duplicate the table.
        while (rangeTable.getChildCount() > 2)
            rangeTable.removeViewAt(rangeTable.getChildCount() - 1);
        // Each row is inserted at position 2 while i counts down, so the final order under the
        // header is index 0 ("> 40") at the top down to index 6 ("< 17").
        for (int i = 6; i >= 0; i--) {
            TableRow row = new TableRow(getContext());
            TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 4, 5, 4);
            lp.setLayoutDirection(Gravity.CENTER);
            row.setLayoutParams(lp);

            TextView rect = new TextView(getContext());
            rect.setBackgroundResource(R.drawable.info_rect);
            // The cast needs the info_rect background to inflate as a GradientDrawable; setColor
            // then tints the square with the zone colour.
            GradientDrawable shape = (GradientDrawable) rect.getBackground();

            int color = getResources().getColor(HeartRateZones.colors[i]);
            shape.setColor(color);

            rect.setLayoutParams(lp);
            row.addView(rect);

            TextView zoneName = new TextView(getContext());
            zoneName.setText(getString(HeartRateZones.zoneNames[i]));
            rangeNameViews[i] = zoneName;
            zoneName.setLayoutParams(lp);
            zoneName.setGravity(Gravity.CENTER_HORIZONTAL);
            row.addView(zoneName);

            TextView value = new TextView(getContext());
            value.setText(valueStrings[i]);
            rangeValueViews[i] = value;
            value.setLayoutParams(lp);
            value.setGravity(Gravity.CENTER_HORIZONTAL);
            row.addView(value);

            rangeTable.addView(row, 2);
        }
        typeNameView.setText(R.string.type_name);
        // Lets links in the type_name text respond to taps.
        typeNameView.setMovementMethod(LinkMovementMethod.getInstance());
        highlightBmiRange();
        animateSeekBar();
    }

    /**
     * Animates the seek bar from 0 to bmiProgress over one second, with each frame applied through
     * onBmiAnimationUpdate.
     */
    private void animateSeekBar() {
        ValueAnimator animator = ValueAnimator.ofInt(0, bmiProgress);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> onBmiAnimationUpdate(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Maps bmiValue to a table index with lower bounds inclusive: 22.04 gives 4 ("18.5-25"),
     * exactly 25 gives 3, and 0 gives 6. A NaN fails every comparison and gives -1, so no row is
     * highlighted.
     */
    private void highlightBmiRange() {
        int index;
        if (bmiValue < 17)
            index = 6;
        else if (bmiValue >= 17 && bmiValue < 18.5)
            index = 5;
        else if (bmiValue >= 18.5 && bmiValue < 25)
            index = 4;
        else if (bmiValue >= 25 && bmiValue < 30)
            index = 3;
        else if (bmiValue >= 30 && bmiValue < 35)
            index = 2;
        else if (bmiValue >= 35 && bmiValue < 40)
            index = 1;
        else if (bmiValue >= 40)
            index = 0;
        else
            index = -1;
        // All seven rows are restyled on each call, which also clears an earlier highlight.
        for (int i = 0; i < 7; i++) {
            if (i == index) {
                rangeNameViews[i].setTypeface(mediumTypeface);
                rangeNameViews[i].setTextSize(13);
                rangeNameViews[i].setTextColor(getResources().getColor(R.color.colorAccent));
                rangeValueViews[i].setTypeface(mediumTypeface);
                rangeValueViews[i].setTextSize(13);
                rangeValueViews[i].setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                rangeNameViews[i].setTypeface(regularTypeface);
                rangeNameViews[i].setTextSize(13);
                rangeNameViews[i].setTextColor(getResources().getColor(R.color.colorGreyText));
                rangeValueViews[i].setTypeface(regularTypeface);
                rangeValueViews[i].setTextSize(13);
                rangeValueViews[i].setTextColor(getResources().getColor(R.color.colorGreyText));
            }
        }
    }

    /**
     * Posted by onClick one second after the button is disabled, so quick repeat taps are ignored.
     */
    private void enableAddButton() {
        addWeightButton.setEnabled(true);
    }

    /**
     * Counterpart of enableAddButton for the history view.
     */
    private void enableHistoryButton() {
        historyView.setEnabled(true);
    }

    /**
     * Layout resource for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report;
    }

    /**
     * Binds every view the other methods use, loads the typefaces, sets up the seven-column week
     * grid, loads the header image with Glide and routes clicks on the history view, edit height
     * icon and add weight button to onClick.
     */
    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        bmiSeekBar = view.findViewById(R.id.seekBar0);

        rangeTable = view.findViewById(R.id.tableLayout1);

        typeNameView = view.findViewById(R.id.textView2);

        TextView BMITitle = view.findViewById(R.id.textView3);
        BMITitle.setText(getString(R.string.txtBMI));

        exerciseLabel = view.findViewById(R.id.tv_fragment_report__name_exercise);

        weightUnitView = view.findViewById(R.id.tv_fragment_report__unitWeight);

        bannerCard = view.findViewById(R.id.cv_fragment_report__banner);
        editHeightButton = view.findViewById(R.id.img_edit_height);

        historyView = view.findViewById(R.id.viewHistory);

        exercisesView = view.findViewById(R.id.tvExercises);

        timeView = view.findViewById(R.id.tvTime);

        kcalView = view.findViewById(R.id.tvKCal);

        addWeightButton = view.findViewById(R.id.btn_fragment_report_add_weight);

        currentWeightView = view.findViewById(R.id.tv_fragment_report__current_weight);
        currentHeightView = view.findViewById(R.id.tv_fragment_report__current_height);

        this.bmiView = view.findViewById(R.id.tv_fragment_report__bmi);

        weekList = view.findViewById(R.id.rcvHistory);

        calorieChart = view.findViewById(R.id.chartKCal);

        weightChart = view.findViewById(R.id.chartWeight);

        fbAdLayout = view.findViewById(R.id.fragment_report__nativeAdLayout2);
        admobAdView = view.findViewById(R.id.fragment_report__admobnativeAdlayout);

        CollapsingToolbarLayout mCollapsingToolbar = view.findViewById(R.id.fragment_report__collapsingToolbar);
        // The same bold font is used for the collapsed and expanded toolbar title.
        mCollapsingToolbar.setCollapsedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));
        mCollapsingToolbar.setExpandedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));

        // The chart and table methods read these two typefaces, so they must be assigned before
        // those methods run.
        mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Medium.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Regular.otf");
        weekList.setLayoutManager(new GridLayoutManager(context, 7));
        // The grid size does not depend on its content, which lets RecyclerView skip remeasuring
        // on adapter changes.
        weekList.setHasFixedSize(true);
        weekList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        Glide.with(context).load(R.drawable.img_banner_report).into((ImageView) view.findViewById(R.id.imv_fragment_report__topImage));


        historyView.setOnClickListener(this);
        editHeightButton.setOnClickListener(this);
        addWeightButton.setOnClickListener(this);
    }

    /**
     * Startup order: ad, totals (which also caches both JSON strings), week strip, then the
     * calorie chart and weight chart only when their stored JSON is not an empty string, and the
     * BMI section every time.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        loadAd();
        updateSummary();
        setupWeekList();
        // calorieJson was assigned by updateSummary just above, so that call must come first.
        if (!calorieJson.equals("")) {
            calorieModels = JsonParser.parseCalors(calorieJson);
            computeCalorieData();
            setupCalorieChart();
            updateCalorieChart();
        }
        if (!weightJson.equals("")) {
            weightModels = JsonParser.parseWeightReports(weightJson);
            refreshCharts();
        }
        refreshBmi();
    }

    /**
     * Hides the ad card when ads are paused; a resume does not show it again here.
     */
    @Override
    public void onStateChanged(boolean pause) {
        if (pause) bannerCard.setVisibility(View.GONE);
    }

    /**
     * Only "reload_report_fragment" triggers work; other commands are ignored. Events reach this
     * method only while it is registered between onStart and onStop.
     */
    @Subscribe
    public void getEventBus(EventBusEntity event) {
        switch (event.getCommand()) {
            case "reload_report_fragment":
                reloadData();
                break;
            default:
                break;
        }
    }

    /**
     * The edit height icon is matched by identity before the switch, and its dialog refreshes the
     * BMI through the listener. History and add weight are each disabled for one second against
     * double taps. History replaces this screen with FullHistoryFragment using slide animations,
     * and add weight passes the dialog's result to saveWeight.
     */
    @Override
    public void onClick(View v) {
        if (v == editHeightButton) new HeightDialog(context).setListener(() -> refreshBmi());
        switch (v.getId()) {
            case R.id.viewHistory:
                historyView.setEnabled(false);
                // Handler() binds to the looper of the thread running onClick, so the re-enable
                // runs there one second later.
                new Handler().postDelayed(() -> enableHistoryButton(), 1000);
                ((MainActivity) context).replaceFragment(new FullHistoryFragment(), R.id.frameContainer, R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.btn_fragment_report_add_weight:
                addWeightButton.setEnabled(false);
                new Handler().postDelayed(() -> enableAddButton(), 1000);
                // The unit from the dialog is passed along; saveWeight stores only the weight
                // value.
                new WeightDialog(context).setListener((weight, unit) -> saveWeight(weight, unit));
                break;
        }
    }

    /**
     * Registers for ad state and EventBus events; the isRegistered check and the caught
     * EventBusException keep repeated starts from failing.
     */
    @Override
    public void onStart() {
        super.onStart();
        AdManager.getInstance().addListener(this);
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (EventBusException ignored) {
        }
    }


    /**
     * Detaches both listeners before the base class stops, so no ad callback or reload event
     * reaches the fragment while it is stopped.
     */
    @Override
    public void onStop() {
        AdManager.getInstance().removeListener(this);
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (EventBusException ignored) {
        }
        super.onStop();
    }


}
