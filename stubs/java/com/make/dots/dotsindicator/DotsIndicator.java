// Stand-in for the DotsIndicator of com.make.dots.dotsindicator: one dot per page of the ViewPager it
// is attached to, the current page's dot larger and dark, following page changes.
package com.make.dots.dotsindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DotsIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private ViewPager pager;

    public DotsIndicator(Context context) {
        super(context);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize((int) (count() * 16 * dp), widthSpec), resolveSize((int) (16 * dp), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        float space = 16 * dp, x = (getWidth() - n * space) / 2 + space / 2, y = getHeight() / 2f;
        for (int i = 0; i < n; i++, x += space) {
            boolean current = i == pager.getCurrentItem();
            paint.setColor(current ? 0xff424242 : 0xffbdbdbd);
            canvas.drawCircle(x, y, (current ? 5 : 4) * dp, paint);
        }
    }
}
