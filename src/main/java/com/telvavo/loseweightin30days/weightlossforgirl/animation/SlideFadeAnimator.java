/*
 * Builds translation animators, pairs the vertical ones with an alpha animator, and hands them to
 * play, which runs them in one AnimatorSet with one duration and one optional listener. The
 * distance is the pixel offset at the off-place end. A positive distance in slideUpAndFadeIn
 * starts the view below its place, and slideDownAndFadeOut ends it below.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides that start at once. The "In" slides end at the view's place (translation 0), the "Out"
 * slides end the given distance away from it.
 */
public class SlideFadeAnimator {
    public static void slideUpAndFadeIn(View view, int distance, int duration) {
        slideUpAndFadeInWithListener(view, distance, duration, null);
    }

    public static void slideUpAndFadeInWithListener(View view, int distance, int duration, Animator.AnimatorListener listener) {
        play(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, distance, 0f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f), duration, listener);
    }

    public static void slideDownAndFadeOut(View view, int distance, int duration, Animator.AnimatorListener listener) {
        play(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, distance),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f), duration, listener);
    }

    public static void slideHorizontalIn(View view, int distance, long duration, Animator.AnimatorListener listener) {
        play(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, distance, 0f), null, duration, listener);
    }

    public static void slideHorizontalOut(View view, int distance, long duration, Animator.AnimatorListener listener) {
        play(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, distance), null, duration, listener);
    }

    /**
     * A null fade plays the slide alone. Both horizontal slides pass null, so they leave alpha
     * unchanged.
     */
    private static void play(Animator slide, Animator fade, long duration, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        if (fade == null)
            set.play(slide);
        else
            set.playTogether(slide, fade);
        // The set's duration overrides each child's, so the slide and the fade last the same time.
        // The listener hears the set as a whole, not each child animator.
        set.setDuration(duration);
        if (listener != null)
            set.addListener(listener);
        set.start();
    }
}
