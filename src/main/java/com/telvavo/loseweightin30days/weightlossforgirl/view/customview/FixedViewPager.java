/*
 * Both touch hooks depend on one flag. With paging off, onInterceptTouchEvent returns false so
 * child views keep their touches, and onTouchEvent returns false so the pager does not drag.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; pages still change through setCurrentItem.
 */
public class FixedViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so with paging off the superclass never receives the event and
        // builds no drag state from it.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
