/*
 * Gson target for one exercise entry. Gson fills the fields by reflection from the JSON keys named
 * in SerializedName. Only getters are exposed, so the values cannot be changed through this class
 * after parsing.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One exercise of all_exercises_<lang>.json: its id (the actionId of the plans), name,
 * introduction, video path and spoken tips.
 */
public class AllWorkoutsModel {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("introduce")
    @Expose
    private String introduce;
    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;
    /**
     * Stays null when the JSON entry has no tips key, so callers must check for null before
     * iterating.
     */
    @SerializedName("tips")
    @Expose
    private List<Tip> tips = null;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<Tip> getTips() {
        return tips;
    }
}
