/*
 * Holds one day's meal status, namely day label, status, lock, number and a list of per-meal
 * entries. It is parsed from JSON by AppUtils.parseStatusMealDays. It implements Serializable so
 * it can be passed in an Intent or a Bundle.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StatusMealDayModel implements Serializable {

    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("lock")
    @Expose
    private Integer lock;
    @SerializedName("number")
    @Expose
    private Integer number;
    /**
     * Java serialization of this object also serialises this list, which works only if the list
     * and every StatusMealModel element are Serializable; Gson fills List fields with an
     * ArrayList.
     */
    @SerializedName("meals")
    @Expose
    private List<StatusMealModel> meals = null;

    public String getDay() {
        return day;
    }

    public Integer getLock() {
        return lock;
    }

    public List<StatusMealModel> getMeals() {
        return meals;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getStatus() {
        return status;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setLock(Integer lock) {
        this.lock = lock;
    }

    public void setMeals(List<StatusMealModel> meals) {
        this.meals = meals;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
