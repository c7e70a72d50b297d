// Stand-in for material-calendarview's DayViewFacade: records the decoration a DayViewDecorator gives
// its days (a background drawable, drawn behind the day number).
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

public final class DayViewFacade {
    Drawable background;

    DayViewFacade() {
    }

    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
    }
}
