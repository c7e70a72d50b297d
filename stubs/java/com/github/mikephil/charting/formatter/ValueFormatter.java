// Stand-in for MPAndroidChart's ValueFormatter: turns a chart value or axis position into a label.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
