/*
 * Turns a held touch into repeated clicks. The click listener fires once on press, again after
 * initialDelay, and then every repeatInterval until the finger lifts, the gesture is cancelled or
 * the view becomes disabled. The touch handler and the repeater share pressedView as the view
 * being held: it is set on each press and cleared when repeating stops.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.controller;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatClickListener implements View.OnTouchListener {
    private int initialDelay;
    private final int repeatInterval;
    private View pressedView;
    private final View.OnClickListener clickListener;

    /**
     * Bound to the looper of the thread that constructs the listener, where the repeats run.
     */
    private Handler handler = new Handler();

    /**
     * Rejects a null listener and negative delays. Zero is allowed, and a zero repeatInterval
     * reposts the repeater with no wait.
     */
    public RepeatClickListener(int initialDelay, int repeatInterval,
                               View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialDelay < 0 || repeatInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialDelay = initialDelay;
        this.repeatInterval = repeatInterval;
        this.clickListener = clickListener;
    }

    /**
     * Reposts itself before clicking, so the next click is timed from the start of this one. With
     * initialDelay 400 and repeatInterval 100, a 650 ms hold gives clicks at 0, 400, 500 and 600
     * ms.
     */
    private Runnable repeater = new Runnable() {
        @Override
        public void run() {
            if (pressedView.isEnabled()) {
                handler.postDelayed(this, repeatInterval);
                clickListener.onClick(pressedView);
            } else {
                handler.removeCallbacks(repeater);
                pressedView.setPressed(false);
                pressedView = null;
            }
        }
    };


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any repeater left from an earlier press, so only one runs at a time.
                handler.removeCallbacks(repeater);
                handler.postDelayed(repeater, initialDelay);
                pressedView = view;
                pressedView.setPressed(true);
                clickListener.onClick(view);
                // Returning true consumes the press, so the up and cancel events also arrive here.
                // Other actions, such as moves, return false.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                // The touched view itself, as the repeater clears pressedView once it is disabled.
                view.setPressed(false);
                pressedView = null;
                return true;
        }

        return false;
    }
}
