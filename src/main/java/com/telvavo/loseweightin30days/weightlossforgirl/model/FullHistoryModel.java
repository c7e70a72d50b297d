package com.telvavo.loseweightin30days.weightlossforgirl.model;

/**
 * A row of the full history: category 1 is a week header, 2 a workout of that week.
 */
public class FullHistoryModel {
    private int category;
    private String date;
    private int day;
    private int time;
    private int workout;

    /**
     * Every field is set once here; with no setters a row never changes after it is built.
     */
    public FullHistoryModel(int category, String date, int day, int time, int workout) {
        this.category = category;
        this.date = date;
        this.day = day;
        this.time = time;
        this.workout = workout;
    }

    public int getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getTime() {
        return time;
    }

    public int getWorkout() {
        return workout;
    }
}
