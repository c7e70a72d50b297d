/*
 * Fades views by running one ObjectAnimator on the ALPHA property. Every public method ends in
 * animate, which builds the animator, sets its duration and starts it. The GONE and INVISIBLE
 * variants wrap fadeOut with a listener that sets the final visibility once the fade ends.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Alpha animations that start at once. fadeIn makes the view VISIBLE as it starts; the fade-outs
 * leave it at alpha 0, GONE or INVISIBLE.
 */
public class FadeAnimator {
    public static void fadeIn(View view, long duration) {
        fadeIn(view, duration, null);
    }

    public static void fadeIn(View view, long duration, Animator.AnimatorListener listener) {
        // Set before the animator starts, because a GONE or INVISIBLE view would run the alpha
        // change without being drawn.
        view.setVisibility(View.VISIBLE);
        animate(view, 0f, 1f, duration, listener);
    }

    public static void fadeOut(View view, long duration) {
        fadeOut(view, duration, null);
    }

    public static void fadeOut(View view, long duration, Animator.AnimatorListener listener) {
        animate(view, 1f, 0f, duration, listener);
    }

    public static void fadeOutAndGone(View view, long duration) {
        fadeOutTo(view, duration, View.GONE);
    }

    public static void fadeOutAndHide(View view, long duration) {
        fadeOutTo(view, duration, View.INVISIBLE);
    }

    /**
     * When the fade ends, the view takes the given visibility and its alpha goes back to 1. A
     * later setVisibility(VISIBLE) then shows it fully opaque, with no fade-in.
     */
    private static void fadeOutTo(final View view, long duration, final int visibility) {
        fadeOut(view, duration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visibility);
                view.setAlpha(1f);
            }
        });
    }

    private static void animate(View view, float from, float to, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(duration);
        // With a null listener, nothing is told when the animation ends.
        if (listener != null)
            animator.addListener(listener);
        animator.start();
    }
}
