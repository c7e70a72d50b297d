// Stand-in for AnimateHorizontalProgressBar (com.daasuu.ahp): a horizontal ProgressBar drawn as a
// rounded grey track filled in the theme's accent colour up to its progress; the progress can move
// to a new value over a set time with a set interpolator.
package com.daasuu.ahp;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class AnimateHorizontalProgressBar extends ProgressBar {
    private long animDuration = 1000L;
    private TimeInterpolator animInterpolator;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int fillColor;

    public AnimateHorizontalProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Colour attributes in attrs are ignored in this stub; the library reads its progress and
     * track colours from them.
     */
    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        TypedValue accent = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        fillColor = found && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT ? accent.data : 0xff26a69a;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float r = getHeight() / 2f, w = getWidth() * (float) getProgress() / Math.max(1, getMax());
        paint.setColor(0xffe0e0e0);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, paint);
        paint.setColor(fillColor);
        canvas.drawRoundRect(new RectF(0, 0, w, getHeight()), r, r, paint);
    }

    public void setAnimDuration(long duration) {
        animDuration = duration;
    }

    public void setAnimInterpolator(TimeInterpolator interpolator) {
        animInterpolator = interpolator;
    }

    public void setProgressWithAnim(int progress) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getProgress(), progress);
        animator.setDuration(animDuration);
        if (animInterpolator != null) animator.setInterpolator(animInterpolator);
        animator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        animator.start();
    }
}
