/*
 * Carries one day's activity summary: day number, a time string, a total time and a kilocalorie
 * count. Gson maps it to JSON, and it can also be built in one step through the four-argument
 * constructor.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataReportModel {

    @SerializedName("day")
    @Expose
    private Integer day;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("totalTime")
    @Expose
    private Integer totalTime;
    /**
     * The JSON key is exactly KCal with this capitalisation; Gson matches names case-sensitively,
     * so a lower-case kcal key would leave this null.
     */
    @SerializedName("KCal")
    @Expose
    private Integer KCal;

    /**
     * Arguments are stored as given, with no checks, so any of them may be null.
     */
    public DataReportModel(Integer day, String time, Integer totalTime, Integer KCal) {
        this.day = day;
        this.time = time;
        this.totalTime = totalTime;
        this.KCal = KCal;
    }

    public Integer getDay() {
        return day;
    }

    public Integer getKCal() {
        return KCal;
    }

    public String getTime() {
        return time;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setKCal(Integer KCal) {
        this.KCal = KCal;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }
}
