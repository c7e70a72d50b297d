// Stand-in for MPAndroidChart's ValueFormatter: turns a chart value or axis position into a label.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class ValueFormatter {

    /** A plain number rounded to one decimal, e.g. 78.399994 as "78.4" and 75.99999 as "76". */
    public String getFormattedValue(float value) {
        return new DecimalFormat("0.#").format(value);
    }
}
