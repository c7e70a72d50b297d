/*
 * Subclass of Android's CountDownTimer that supplies empty onTick and onFinish, so subclasses
 * override only the callbacks they need. The constructor also keeps the total duration and tick
 * interval in private fields.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import android.os.CountDownTimer;

public abstract class AbstractCountdownTimer extends CountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;

    protected AbstractCountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

    }
}
