// Stand-in for MPAndroidChart's BarLineChartBase (the shared part of LineChart and BarChart): keeps
// the data and settings it is given and draws them plainly: the left axis and x axis with their
// formatters' labels, and each visible data set (drawn by the subclass) inside the visible x window.
// Touch, zoom and highlight settings are kept only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Only the left axis, the x axis and the data sets are drawn here. The right axis, legend and
 * description are kept but never drawn, though the library draws them when enabled, and its right
 * axis is enabled by default.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private T data;
    private float visibleXRange = Float.NaN, viewX = Float.NaN, extraTop, extraBottom, friction = 0.9f;
    /**
     * Gesture settings are only stored, and this view handles no touch, drag, zoom or highlight,
     * unlike the library, which acts on them.
     */
    private boolean touch = true, drag = true, scale = true, pinchZoom, doubleTapZoom = true;
    private boolean highlightPerDrag = true, drawGridBackground;
    private float left, top, right, bottom, xLo, xHi, yLo, yHi;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Shows at most this many x units; the rest is outside the window. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
        invalidate();
    }

    /** Puts the left edge of the visible window at x (kept inside the axis range). */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    public void fitScreen() {
        visibleXRange = Float.NaN;
        viewX = Float.NaN;
        invalidate();
    }

    public void setExtraTopOffset(float dp) {
        extraTop = dp;
    }

    public void setExtraBottomOffset(float dp) {
        extraBottom = dp;
    }

    public void setTouchEnabled(boolean enabled) {
        touch = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        drag = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        friction = coef;
    }

    public void setScaleEnabled(boolean enabled) {
        scale = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        // Stored only, whereas the library fills the grid area with a background colour when this
        // is on.
        drawGridBackground = enabled;
    }

    /** Extra x room at each end of the data (bars need half a bar). */
    protected float xPad() {
        return 0f;
    }

    protected abstract void drawSet(Canvas canvas, DataSet<?> set);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float px(float x) {
        return left + (x - xLo) / (xHi - xLo) * (right - left);
    }

    protected float py(float y) {
        return bottom - (y - yLo) / (yHi - yLo) * (bottom - top);
    }

    private float bound(boolean x, boolean max) {
        float v = Float.NaN;
        for (DataSet<?> set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            for (Entry e : set.getValues()) {
                float f = x ? e.getX() : e.getY();
                v = Float.isNaN(v) ? f : max ? Math.max(v, f) : Math.min(v, f);
            }
        }
        return Float.isNaN(v) ? 0f : v;
    }

    private void text(Canvas canvas, AxisBase axis, float value, float x, float y) {
        paint.setColor(axis.getTextColor());
        paint.setTypeface(axis.getTypeface());
        canvas.drawText(axis.getValueFormatter().getFormattedValue(value), x, y, paint);
    }

    private void line(Canvas canvas, int color, float x0, float y0, float x1, float y1) {
        paint.setColor(color);
        paint.setStrokeWidth(dp(1));
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float ts = dp(10), gap = dp(4);
        paint.setTextSize(ts);
        paint.setStyle(Paint.Style.FILL);
        xAxis.calculate(bound(true, false) - xPad(), bound(true, true) + xPad());
        axisLeft.calculate(bound(false, false), bound(false, true));
        xLo = xAxis.getAxisMinimum();
        xHi = xAxis.getAxisMaximum();
        if (visibleXRange < xHi - xLo) {
            xLo = Float.isNaN(viewX) ? xLo : Math.max(xLo, Math.min(viewX, xHi - visibleXRange));
            xHi = xLo + visibleXRange;
        }
        yLo = axisLeft.getAxisMinimum();
        yHi = axisLeft.getAxisMaximum();
        int n = axisLeft.getLabelCount();
        boolean yLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        left = getPaddingLeft() + gap;
        for (int i = 0; yLabels && i < n; i++) {
            float v = yLo + (yHi - yLo) * i / (n - 1);
            left = Math.max(left, getPaddingLeft() + 2 * gap + paint.measureText(axisLeft.getValueFormatter().getFormattedValue(v)));
        }
        right = getWidth() - getPaddingRight() - gap;
        top = getPaddingTop() + dp(extraTop) + ts;
        bottom = getHeight() - getPaddingBottom() - dp(extraBottom) - ts - gap;
        if (right <= left || bottom <= top) return;

        paint.setTextAlign(Paint.Align.RIGHT);
        // Grid lines and labels sit at labelCount evenly spaced values from the axis minimum to
        // the maximum, not at the rounded intervals the library picks.
        for (int i = 0; axisLeft.isEnabled() && i < n; i++) {
            float v = yLo + (yHi - yLo) * i / (n - 1), y = py(v);
            if (axisLeft.isDrawGridLinesEnabled()) line(canvas, axisLeft.getGridColor(), left, y, right, y);
            if (yLabels) text(canvas, axisLeft, v, left - gap, y + ts / 3);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        // One label per x unit, thinned so that labels stay at least 24dp apart.
        int step = Math.max(1, (int) Math.ceil((xHi - xLo) * dp(24) / (right - left)));
        // X labels fall on whole numbers, one per unit thinned by step, ignoring the x axis label
        // count that the library uses.
        for (int x = (int) Math.ceil(xLo); xAxis.isEnabled() && x <= xHi; x += step) {
            if (xAxis.isDrawGridLinesEnabled()) line(canvas, xAxis.getGridColor(), px(x), top, px(x), bottom);
            if (xAxis.isDrawLabelsEnabled()) text(canvas, xAxis, x, px(x), bottom + gap + ts);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) line(canvas, xAxis.getAxisLineColor(), left, bottom, right, bottom);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) line(canvas, axisLeft.getAxisLineColor(), left, top, left, bottom);

        canvas.save();
        canvas.clipRect(left, getPaddingTop(), right, bottom);
        for (DataSet<?> set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            drawSet(canvas, set);
            if (!set.isDrawValuesEnabled()) continue;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTypeface(set.getValueTypeface());
            for (Entry e : set.getValues()) {
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), px(e.getX()), py(e.getY()) - gap, paint);
            }
        }
        canvas.restore();
    }
}
