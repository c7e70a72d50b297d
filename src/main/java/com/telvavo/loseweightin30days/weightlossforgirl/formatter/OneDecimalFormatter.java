/*
 * Chart value formatter that prints each float with one decimal digit, so 3.14159 shows as "3.1".
 */
package com.telvavo.loseweightin30days.weightlossforgirl.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class OneDecimalFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.format("%.01f",value);
    }
}
