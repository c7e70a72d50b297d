/*
 * Robolectric tests of the report tab and the full history page. workouts seeds AppPrefs with
 * three sessions, calorie entries and totals, all dated relative to today. The tests then check
 * the totals, the week strip, the calorie and weight charts, the BMI, the weight and height
 * dialogs, and the week grouping and calendar marks of the history. The helpers read views from
 * the ReportFragment's view and values from a chart's first data set.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.CalorModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.DataReportModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.JsonParser;
import com.telvavo.loseweightin30days.weightlossforgirl.view.customview.NumberPickerView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** "M/d/yyyy" of the day the given number of days ago, as ActionActivity dates its entries. */
    private static String date(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        // Calendar.MONTH counts from 0, hence the +1; nothing is zero padded, so day 5 of month 3
        // gives "3/5/" then the year.
        return (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR);
    }

    /** Three finished sessions, a week ago and twice today, stored as ActionActivity stores them. */
    private static void workouts(Context context) {
        Gson gson = new Gson();
        // Two sessions today, lasting 100 and 200, and one a week ago, lasting 125; the history
        // sums these per week.
        AppPrefs.setDataReport(context, gson.toJson(Arrays.asList(new DataReportModel(3, date(7), 125, 40),
                new DataReportModel(31, date(0), 100, 20), new DataReportModel(5, date(0), 200, 30))));
        AppPrefs.setCalorReport(context, gson.toJson(Arrays.asList(new CalorModel(date(7), 40), new CalorModel(date(0), 50))));
        // 425 seconds is shown as "7:05" in the report.
        AppPrefs.setTotalTime(context, 425);
        // The kcal total shown is 0.22 × 90 = 19.8.
        AppPrefs.setTotalTimeExercises(context, 90);
        AppPrefs.setTotalExercises(context, 9);
    }

    static View report(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ReportFragment) return f.getView();
        // Fails the test when the report tab is not among the attached fragments.
        throw new AssertionError("no report page");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<? extends Entry> values(View root, int chartId) {
        // Entries of the chart's first data set, in x order.
        return ((BarLineChartBase<?>) root.findViewById(chartId)).getData().getDataSetByIndex(0).getValues();
    }

    private static void save(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        // Short wait for the dialog to close and the report to refresh.
        AppRun.idle(300);
    }

    @Test
    public void reportShowsTotalsWeekChartsAndBmiAndTakesWeightAndHeight() {
        workouts(RuntimeEnvironment.getApplication());
        MainActivity main = AppRun.main().get();
        AppRun.click(main, R.id.ll_activity_main__report);
        View root = report(main);
        assertEquals("9", text(root, R.id.tvExercises));
        assertEquals("7:05", text(root, R.id.tvTime));
        assertEquals("19.8", text(root, R.id.tvKCal));

        RecyclerView week = root.findViewById(R.id.rcvHistory);
        assertEquals(7, week.getAdapter().getItemCount());
        // DAY_OF_WEEK runs from Sunday = 1, so this is the week strip index with Sunday at 0.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Drawables are compared by constant state, as each view holds its own instance.
        Object finished = main.getDrawable(R.drawable.ic_finish_day).getConstantState();
        assertEquals(finished, week.getChildAt(today).findViewById(R.id.imgStatus).getBackground().getConstantState());
        // The next index, wrapping Saturday to Sunday, has no session this week, so it is not
        // marked as finished.
        assertNotEquals(finished, week.getChildAt((today + 1) % 7).findViewById(R.id.imgStatus).getBackground().getConstantState());

        List<? extends Entry> kcal = values(root, R.id.chartKCal);
        // 31 daily entries ending today: index 30 is today, index 23 is seven days ago and index
        // 29 is yesterday.
        assertEquals(31, kcal.size());
        // Each day's value is 0.22 times its stored calories: 0.22 × 50 = 11 today, 0.22 × 40 =
        // 8.8 a week ago, and 0 on a day without an entry.
        assertEquals(0.22f * 50, kcal.get(30).getY(), 0.01f);
        assertEquals(0.22f * 40, kcal.get(23).getY(), 0.01f);
        assertEquals(0f, kcal.get(29).getY(), 0f);

        // 60.5 kg on onboarding's 170 cm gives a BMI of 20.9.
        root.findViewById(R.id.btn_fragment_report_add_weight).performClick();
        // Unit 0 with picker values 59 and 5 is saved as 60.5 kg.
        Dialog weight = ShadowDialog.getLatestDialog();
        ((NumberPickerView) weight.findViewById(R.id.nbpUnitWeight)).setValue(0);
        ((NumberPickerView) weight.findViewById(R.id.nbpWeight)).setValue(59);
        ((NumberPickerView) weight.findViewById(R.id.nbpWeight2)).setValue(5);
        save(R.id.btn_dialog_add_weight__save);
        assertEquals("60.5 kg", text(root, R.id.tv_fragment_report__current_weight));
        // 60.5 / (1.70 × 1.70) = 60.5 / 2.89 ≈ 20.93, shown to one decimal.
        assertEquals("20.9", text(root, R.id.tv_fragment_report__bmi));
        List<? extends Entry> kg = values(root, R.id.chartWeight);
        // The weight chart puts today's weight at index 30.
        assertEquals(60.5f, kg.get(30).getY(), 0.01f);
        // A second weight on the same day replaces the first instead of adding an entry.
        assertEquals(1, JsonParser.parseWeightReports(AppPrefs.getWeightReport(main)).size());
        // Kept in pounds, the weight opens again at 60.5 kg.
        root.findViewById(R.id.btn_fragment_report_add_weight).performClick();
        weight = ShadowDialog.getLatestDialog();
        assertEquals(59, ((NumberPickerView) weight.findViewById(R.id.nbpWeight)).getValue());
        assertEquals(5, ((NumberPickerView) weight.findViewById(R.id.nbpWeight2)).getValue());
        weight.cancel();

        // Onboarding kept its default unit, cm, so the height dialog opens on 170 cm.
        root.findViewById(R.id.img_edit_height).performClick();
        Dialog height = ShadowDialog.getLatestDialog();
        NumberPickerView cm = height.findViewById(R.id.nbp_dialog_add_height);
        // The height picker holds whole centimetres in cm mode.
        assertEquals(170, cm.getValue());
        cm.setValue(160);
        save(R.id.cv_dialog_add_height__save);
        assertEquals("160.0 cm", text(root, R.id.tv_fragment_report__current_height));
        // 60.5 / (1.60 × 1.60) = 60.5 / 2.56 ≈ 23.63.
        assertEquals("23.6", text(root, R.id.tv_fragment_report__bmi));

        // 160 cm is 62.99 in, shown so when switched to inches and again once saved in inches.
        root.findViewById(R.id.img_edit_height).performClick();
        height = ShadowDialog.getLatestDialog();
        AppRun.tap(height.findViewById(R.id.nbp_dialog_add_height__unit));
        NumberPickerView inch = height.findViewById(R.id.nbp_dialog_add_height__inch);
        cm = height.findViewById(R.id.nbp_dialog_add_height);
        // In inches, the inch picker holds the whole inches and the cm picker the hundredths, so
        // 62 and 99 read as 62.99.
        assertEquals("62.99", inch.getValue() + "." + cm.getValue());
        save(R.id.cv_dialog_add_height__save);
        root.findViewById(R.id.img_edit_height).performClick();
        height = ShadowDialog.getLatestDialog();
        inch = height.findViewById(R.id.nbp_dialog_add_height__inch);
        cm = height.findViewById(R.id.nbp_dialog_add_height);
        assertEquals("62.99", inch.getValue() + "." + cm.getValue());
        // Back in cm, 66.65 in (169.29 cm) rounds to 169, and 169 cm opens as 169.
        inch.setValue(66);
        cm.setValue(65);
        // Tapping the unit picker at a quarter of its width switches back to cm.
        AppRun.tap(height.findViewById(R.id.nbp_dialog_add_height__unit), 0.25f);
        assertEquals(169, cm.getValue());
        save(R.id.cv_dialog_add_height__save);
        root.findViewById(R.id.img_edit_height).performClick();
        assertEquals(169, ((NumberPickerView) ShadowDialog.getLatestDialog().findViewById(R.id.nbp_dialog_add_height)).getValue());
    }

    @Test
    public void fullHistoryGroupsWorkoutsByWeekAndMarksCalendar() {
        MainActivity main = AppRun.main().get();
        AppRun.click(main, R.id.ll_activity_main__report);
        AppRun.click(main, R.id.viewHistory);
        // With no report data, the history shows its empty message and hides the list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_fragment_full_history__no_data).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rcv_fragment_full_history__history).getVisibility());
        AppRun.click(main, R.id.img_fragment_history_back);
        // Back pops the history page, leaving the container empty.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer));

        // Seeded while the activity runs; reopening the history reads the new data.
        workouts(main);
        AppRun.click(main, R.id.viewHistory);
        RecyclerView list = main.findViewById(R.id.rcv_fragment_full_history__history);
        // Two week headers and three session rows.
        assertEquals(5, list.getAdapter().getItemCount());
        String[] shown = new String[5];
        for (int i = 0; i < 5; i++) {
            View row = list.getChildAt(i);
            shown[i] = row.findViewById(R.id.llHeader).getVisibility() == View.VISIBLE
                    ? text(row, R.id.tvTimeHeader) : text(row, R.id.tvDay);
        }
        String total = main.getString(R.string.total);
        // Today's week totals 100 + 200 = 300 s, "5:00s", and last week's 125 s is "2:05s".
        assertEquals(Arrays.asList(total + " 5:00s", "30 Days Day 5", main.getString(R.string.arm),
                total + " 2:05s", "30 Days Day 3"), Arrays.asList(shown));

        // The calendar marks the days with a workout (its decorators as the stand-in keeps them).
        List<DayViewDecorator> marks = ReflectionHelpers.getField(main.findViewById(R.id.calendarView), "decorators");
        Calendar c = Calendar.getInstance();
        // Today and seven days ago are marked; six days ago has no session and is not.
        assertTrue(marks.get(0).shouldDecorate(CalendarDay.today()));
        c.add(Calendar.DATE, -7);
        assertTrue(marks.get(0).shouldDecorate(new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))));
        c.add(Calendar.DATE, 1);
        assertFalse(marks.get(0).shouldDecorate(new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))));

        // Weeks run from Sunday, as their headers say, also where the locale starts them on Monday:
        // Wednesday 10/28/2026 and Sunday 11/1/2026 fall under two headers.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            AppRun.click(main, R.id.img_fragment_history_back);
            AppPrefs.setDataReport(main, new Gson().toJson(Arrays.asList(new DataReportModel(3, "10/28/2026", 125, 40),
                    new DataReportModel(4, "11/1/2026", 100, 20))));
            AppRun.click(main, R.id.viewHistory);
            list = main.findViewById(R.id.rcv_fragment_full_history__history);
            // Two headers and two rows: under Sunday-first weeks the two sessions land in
            // different weeks.
            assertEquals(4, list.getAdapter().getItemCount());
        } finally {
            // Restores the default locale so later tests see the one they started with.
            Locale.setDefault(locale);
        }
    }
}
