/*
 * Names one program entry and its exercise list. Instances are parsed from the
 * data/data_30_days.json asset by AppUtils.loadThirtyDayData or built directly through the
 * constructor.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThirtyDayDataModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("exercise")
    @Expose
    private List<ExerciseModel> exercise = null;

    /**
     * The list reference is stored as given, so changes the caller makes to that list later also
     * show up here.
     */
    public ThirtyDayDataModel(String name, List<ExerciseModel> exercise) {
        this.name = name;
        this.exercise = exercise;
    }

    public List<ExerciseModel> getExercise() {
        return exercise;
    }

    public String getName() {
        return name;
    }

    public void setExercise(List<ExerciseModel> exercise) {
        this.exercise = exercise;
    }

    public void setName(String name) {
        this.name = name;
    }
}
