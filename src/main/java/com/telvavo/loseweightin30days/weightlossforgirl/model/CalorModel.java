/*
 * Holds one dated calorie figure that Gson reads from and writes to the JSON keys date and
 * calories; instances can also be built directly through the constructor.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalorModel {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("calories")
    @Expose
    private Integer calories;

    public CalorModel(String date, Integer calories) {
        this.date = date;
        this.calories = calories;
    }

    public Integer getCalories() {
        return calories;
    }

    public String getDate() {
        return date;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
