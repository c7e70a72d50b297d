/*
 * Draws up to three rows (previous, current and next) from displayedValues, where array index 0
 * stands for minValue. Every setter and the touch handler go through setValue, which keeps value
 * within minValue..maxValue.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical picker that shows the displayed value of the selected index between its neighbours.
 * A tap on the upper half selects the previous value, on the lower half the next one, and the
 * listener hears of it. setValue and scrollToValue select without telling the listener.
 */
public class NumberPickerView extends View {
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private String[] displayedValues = new String[0];
    private int minValue;
    private int maxValue;
    private int value;
    private OnValueChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        invalidate();
    }

    public void refreshDisplayedValues(String[] values) {
        setDisplayedValues(values);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Re-clamps the current value to the new bound. For example, value 5 with a new minimum of
        // 8 becomes 8.
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setValue(int value) {
        // First caps the value at maxValue, then raises it to minValue, so if minValue exceeds
        // maxValue the result is minValue. For example, with min 0 and max 10, an input of -3
        // gives 0 and an input of 12 gives 10.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public void scrollToValue(int value) {
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int oldValue = value;
            // At either end the clamp leaves the value unchanged, so no callback fires. For
            // example, at maxValue a tap on the lower half does nothing.
            setValue(event.getY() < getHeight() / 2f ? value - 1 : value + 1);
            if (value != oldValue && listener != null)
                listener.onValueChange(this, oldValue, value);
        }
        // Returning true for every event keeps the gesture, so ACTION_UP still reaches this view
        // after ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = getHeight() / 3f;
        for (int i = -1; i <= 1; i++) {
            // The array is indexed from minValue. For example, min 40 and value 42 draw entries 1,
            // 2 and 3. Rows that fall outside the array or above maxValue are skipped.
            int index = value - minValue + i;
            if (index < 0 || index >= displayedValues.length || value + i > maxValue)
                continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            paint.setFakeBoldText(i == 0);
            // Each row is a third of the view's height. The baseline is the row's centre minus
            // half of (ascent + descent), which centres the text vertically in its row.
            canvas.drawText(displayedValues[index], getWidth() / 2f, row * (i + 1) + row / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
