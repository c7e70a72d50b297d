package com.telvavo.loseweightin30days.weightlossforgirl.model;

/**
 * A day of the report's week strip: its index in the week and its date.
 */
public class WeekModel {
    private int day;
    private String date;

    /**
     * Both values are fixed here; there are no setters.
     */
    public WeekModel(int day, String date) {
        this.day = day;
        this.date = date;
    }

    public int getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }
}
