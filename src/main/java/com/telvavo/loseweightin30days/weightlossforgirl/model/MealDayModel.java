/*
 * Holds one day of a meal plan, filled by Gson from the meal_<language>.json assets that
 * AppUtils.loadMealDays reads. There is no constructor with arguments, so Gson sets the fields
 * directly by their JSON keys.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MealDayModel {

    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("meals")
    @Expose
    private List<Meal> meals = null;
    @SerializedName("prepare")
    @Expose
    private String prepare;
    /**
     * Kept as a String exactly as written in the JSON, not as a number.
     */
    @SerializedName("total")
    @Expose
    private String total;

    public String getDay() {
        return day;
    }

    public List<Meal> getMeals() {
        return meals;
    }

    public String getPrepare() {
        return prepare;
    }

    public String getTotal() {
        return total;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMeals(List<Meal> meals) {
        this.meals = meals;
    }

    public void setPrepare(String prepare) {
        this.prepare = prepare;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
