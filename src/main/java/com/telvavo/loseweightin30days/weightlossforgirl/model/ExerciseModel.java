/*
 * Describes one entry of an exercise list: an action id and a time, both boxed so absent JSON keys
 * give null. It implements Serializable, so it can be stored in an Intent extra or a Bundle.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExerciseModel implements Serializable {
    @SerializedName("actionId")
    @Expose
    private Integer actionId;
    @SerializedName("time")
    @Expose
    private Integer time;

    public Integer getActionId() {
        return actionId;
    }

    public Integer getTime() {
        return time;
    }

    public void setActionId(Integer actionId) {
        this.actionId = actionId;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

}
