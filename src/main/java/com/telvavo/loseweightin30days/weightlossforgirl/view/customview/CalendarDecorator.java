/*
 * Follows MaterialCalendarView's decorator contract: the calendar asks shouldDecorate about each
 * day and calls decorate for the days that match. Here decorate sets one shared oval drawable,
 * filled with a fixed ARGB colour, as the day's background.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;

/**
 * Marks the given days of the calendar (the days with a workout) with a filled circle.
 */
public class CalendarDecorator implements DayViewDecorator {
    private final ArrayList<CalendarDay> days;
    /**
     * One drawable instance is shared as the background of every marked day.
     */
    private final GradientDrawable mark = new GradientDrawable();

    public CalendarDecorator(ArrayList<CalendarDay> days, Context context) {
        this.days = days;
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(0xFFF48FB1);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matches days through CalendarDay's equals, so a day matches by its date rather than by
        // object identity. The lookup scans the list in order.
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(mark);
    }
}
