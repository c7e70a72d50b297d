// Stand-in for material-calendarview's MaterialCalendarView: draws the current month as a title, a
// row of weekday names and a 7-column grid of day numbers (weeks start on Sunday). Each decorator is
// asked about every shown day; its facade's background is drawn behind the days it picks.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MaterialCalendarView extends View {
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final List<DayViewFacade> facades = new ArrayList<>();
    /**
     * Fixed at today's month: this stub has no arrows or swiping to other months, which
     * MaterialCalendarView offers.
     */
    private final CalendarDay month = CalendarDay.today();
    private int selectionMode = SELECTION_MODE_SINGLE;

    public MaterialCalendarView(Context context) {
        super(context);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectionMode(int mode) {
        // The mode is only stored: this stub handles no touches, so no day is ever selected,
        // unlike MaterialCalendarView, which selects a tapped day in single mode.
        selectionMode = mode;
    }

    public void addDecorator(DayViewDecorator decorator) {
        DayViewFacade facade = new DayViewFacade();
        decorator.decorate(facade);
        decorators.add(decorator);
        facades.add(facade);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        // A title row, a weekday row and six weeks, each as tall as a cell is wide.
        setMeasuredDimension(width, resolveSize(width / 7 * 8, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = getWidth() / 7f, ch = getHeight() / 8f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(cw, ch) * 0.4f);
        paint.setColor(Color.BLACK);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(month.getYear(), month.getMonth(), 1);
        canvas.drawText(new SimpleDateFormat("LLLL yyyy").format(c.getTime()), getWidth() / 2f, ch * 0.65f, paint);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            canvas.drawText(names[Calendar.SUNDAY + i], cw * (i + 0.5f), ch * 1.65f, paint);
        }
        int first = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        float size = Math.min(cw, ch) * 0.9f;
        for (int d = 1; d <= days; d++) {
            float x = cw * ((first + d - 1) % 7 + 0.5f), y = ch * ((first + d - 1) / 7 + 2.5f);
            CalendarDay day = new CalendarDay(month.getYear(), month.getMonth(), d);
            for (int i = 0; i < decorators.size(); i++) {
                Drawable background = facades.get(i).background;
                if (background == null || !decorators.get(i).shouldDecorate(day)) continue;
                background.setBounds((int) (x - size / 2), (int) (y - size / 2), (int) (x + size / 2), (int) (y + size / 2));
                background.draw(canvas);
            }
            canvas.drawText(String.valueOf(d), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
