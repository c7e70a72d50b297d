// Stand-in for MPAndroidChart's Description: the chart's caption (settings kept, not drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
