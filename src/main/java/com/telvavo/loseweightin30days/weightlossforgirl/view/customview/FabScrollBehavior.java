/*
 * Slides a floating action button down out of view as an AppBarLayout in the same
 * CoordinatorLayout scrolls up. The two are linked through layoutDependsOn and
 * onDependentViewChanged.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabScrollBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {

    private int scrollRange;

    public FabScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the app bar offset at which the button is fully hidden.
        this.scrollRange = AppUtils.getActionBarSize(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependsOnAppBar(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return updateFabTranslation(parent, child, dependency);
    }

    public boolean dependsOnAppBar(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    // Moves the FAB off screen in proportion to the app bar's vertical offset
    public boolean updateFabTranslation(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            int bottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            // Example: an app bar y of −28 with range 56, button height 56 and margin 16 gives −72
            // × −0.5 = 36 px downward. At −56 the full 72 px, button plus margin, is moved.
            float translationY = (float) - (child.getHeight() + bottomMargin) * (dependency.getY() / scrollRange);
            child.setTranslationY(translationY);
        }
        // Returning true tells the CoordinatorLayout that the child's position changed.
        return true;
    }
}
