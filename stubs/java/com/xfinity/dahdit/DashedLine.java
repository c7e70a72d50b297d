// Stand-in for dahdit's DashedLine (com.xfinity.dahdit): a view that draws a grey dashed line through
// its middle, along its longer side.
package com.xfinity.dahdit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DashedLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff9e9e9e);
        paint.setPathEffect(new DashPathEffect(new float[]{4 * dp, 4 * dp}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        paint.setStrokeWidth(Math.max(1, Math.min(w, h)));
        if (w >= h) canvas.drawLine(0, h / 2f, w, h / 2f, paint);
        else canvas.drawLine(w / 2f, 0, w / 2f, h, paint);
    }
}
