package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether one meal of a day was eaten (1) or not (0).
 */
public class StatusMealModel implements Serializable {
    /**
     * The adapter sums these values as the day's count of eaten meals, e.g. statuses 1, 0, 1 give
     * 2.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
