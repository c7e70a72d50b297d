/*
 * Builds unstarted AnimatorSets that each wrap one ObjectAnimator on translationY or alpha, so the
 * caller must call start(). The slide helpers move a view by the full screen height from
 * ScreenUtils. The optional listener is attached to the set, and a null listener is skipped.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class AnimationUtil {
    public static AnimatorSet slideInFromBottom(Context context, View contentView, long duration, Animator.AnimatorListener listener){
        // translationY is an offset from the view's laid-out position. Starting at the screen
        // height places the view at least one screen lower, then moves it back to 0.
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(contentView, "translationY", (float) ScreenUtils.getScreenHeight(context),0);
        slideAnim.setDuration(duration);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(slideAnim);
        if(listener != null)
            animSet.addListener(listener);
        return animSet;
    }

    public static AnimatorSet fadeIn(View contentView, long duration, Animator.AnimatorListener listener){
        // Always starts from alpha 0, whatever the view's current alpha, so a visible view blinks
        // out before fading in.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0, 1);
        fadeAnimator.setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeAnimator);
        if(listener != null)
            animatorSet.addListener(listener);
        return animatorSet;
    }
    public static AnimatorSet slideOutToBottom(Context context, View contentView, long duration, Animator.AnimatorListener listener){
        // Ends with the view shifted down by one screen height. The translation stays after the
        // animation unless the caller resets it.
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(contentView, "translationY", 0,(float) ScreenUtils.getScreenHeight(context));
        slideAnim.setDuration(duration);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(slideAnim);
        if(listener != null)
            animSet.addListener(listener);
        return animSet;
    }

    public static AnimatorSet fadeOut(View contentView, long duration, Animator.AnimatorListener listener){
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1,0);
        fadeAnimator.setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeAnimator);
        if(listener != null)
            animatorSet.addListener(listener);
        return animatorSet;
    }
}
