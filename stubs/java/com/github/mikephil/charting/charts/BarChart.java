// Stand-in for MPAndroidChart's BarChart: each entry is drawn as a bar from zero to its value,
// centred on its x, BarData's bar width wide.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected float xPad() {
        // Always pads half a bar; the library does so only with setFitBars(true).
        return getData().getBarWidth() / 2;
    }

    @Override
    protected void drawSet(Canvas canvas, DataSet<?> set) {
        float half = getData().getBarWidth() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getColor());
        for (Entry e : set.getValues()) {
            float y0 = py(0), y1 = py(e.getY());
            canvas.drawRect(px(e.getX() - half), Math.min(y0, y1), px(e.getX() + half), Math.max(y0, y1), paint);
        }
    }
}
