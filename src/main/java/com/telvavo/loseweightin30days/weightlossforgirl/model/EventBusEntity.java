/*
 * Message object that carries a command string plus, at most, one payload: a Bundle or an int day
 * key. Each constructor fills only the command and its own payload, so the other payload keeps its
 * default. Receivers read getCommand and compare it against the constants below to decide what to
 * do.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import android.os.Bundle;

public class EventBusEntity {

    /**
     * Command values are plain strings compared by content; some are lower-case and some
     * upper-case, so a receiver must use exactly these constants rather than retyping them.
     */
    public static final String OPEN_MEAL_DAY_VIEW = "open_meal_day_view";
    public static final String SET_ENABLE_MEAL = "SET_ENABLE_MEAL";
    public static final String OPEN_PROGRAM_DAY_VIEW = "open_program_day_view";
    public static final String SET_ENABLE_PROGRAM = "SET_ENABLE_PROGRAM";
    public static final String RELOAD_REPORT_FRAGMENT = "reload_report_fragment";

    public static final String OPEN_PURCHASE = "OPEN_PURCHASE";

    public static final String RELOAD_SCREEN_THIRTY_DAY = "RELOAD_SCREEN_THIRTY_DAY";
    public static final String RELOAD_DATA = "RELOAD_DATA";

    public static final String PURCHASE_MONTH = "PURCHASE_MONTH";
    public static final String PURCHASE_YEAR = "PURCHASE_YEAR";
    public static final String PURCHASE_LIFE_TIME = "PURCHASE_LIFE_TIME";

    public static final String PURCHASE_REGISTERED = "PURCHASE_REGISTERED";
    public static final String GOOGLE_FIT_SIGN_IN_OK = "GOOGLE_FIT_SIGN_IN_OK";

    public static final String CLICK_PURCHASE_MONTH = "CLICK_PURCHASE_MONTH";
    public static final String CLICK_PURCHASE_YEAR = "CLICK_PURCHASE_YEAR";
    public static final String CLICK_PURCHASE_LIFE = "CLICK_PURCHASE_LIFE";
    /**
     * Stays null unless the Bundle constructor was used.
     */
    private Bundle mMealDayBundle;
    /**
     * Stays 0 unless the int constructor was used, so a receiver can't tell an unset key from a
     * real day key of 0.
     */
    private int mKeyDay;
    private String command;

    public EventBusEntity(String command) {
        this.command = command;
    }

    public EventBusEntity(String command, Bundle mealDay) {
        this.command = command;
        mMealDayBundle = mealDay;
    }

    public EventBusEntity(String command, int keyDay) {
        this.command = command;
        this.mKeyDay = keyDay;
    }

    public String getCommand() {
        return command;
    }

    public int getKeyDay() {
        return mKeyDay;
    }

    public Bundle getMealDayBundle() {
        return mMealDayBundle;
    }
}
