// Stand-in for MPAndroidChart's LineChart: each data set is drawn as a line through its points
// (smoothed for CUBIC_BEZIER), with circles on the points when enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Only CUBIC_BEZIER is smoothed, with midpoint control points and no intensity, and every other
 * mode, STEPPED included, is drawn as straight lines; circles have no holes, unlike the library.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSet(Canvas canvas, DataSet<?> dataSet) {
        LineDataSet set = (LineDataSet) dataSet;
        Path path = new Path();
        float lastX = 0, lastY = 0;
        for (Entry e : set.getValues()) {
            float x = px(e.getX()), y = py(e.getY());
            if (path.isEmpty()) path.moveTo(x, y);
            else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                path.cubicTo((lastX + x) / 2, lastY, (lastX + x) / 2, y, x, y);
            } else path.lineTo(x, y);
            lastX = x;
            lastY = y;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        if (!set.isDrawCirclesEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getCircleColor());
        for (Entry e : set.getValues()) {
            canvas.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()), paint);
        }
    }
}
