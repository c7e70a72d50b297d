/*
 * One weight entry that Gson writes and reads under the "date" and "weight" keys. After
 * construction only the weight can change, through a setter that takes a float and boxes it into
 * the Float field.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The weight recorded on a date (month/day/year, as DateUtil formats it).
 */
public class WeightReportModel {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("weight")
    @Expose
    private Float weight;

    public WeightReportModel(String date, Float weight) {
        this.date = date;
        this.weight = weight;
    }

    public String getDate() {
        return date;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
