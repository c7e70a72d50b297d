package com.telvavo.loseweightin30days.weightlossforgirl.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Shows a view, growing it from its top edge to full height.
 */
public class TopScaleAnimator {
    public static void scaleInFromTop(View view, int duration) {
        view.setVisibility(View.VISIBLE);
        // Pivot 0 keeps the top edge fixed, so the view grows downward rather than from its
        // centre.
        view.setPivotY(0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        set.setDuration(duration);
        set.start();
    }
}
