// Stand-in for MPAndroidChart's YAxis: a value axis; spaceTop (percent) pads a range taken from the data.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private boolean drawZeroLine;
    private float spaceTop = 10f;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(dataMin, dataMax);
        // Only the top is padded here; MPAndroidChart also pads the bottom by spaceBottom.
        if (!customMax) axisMaximum += (axisMaximum - axisMinimum) * spaceTop / 100f;
    }
}
