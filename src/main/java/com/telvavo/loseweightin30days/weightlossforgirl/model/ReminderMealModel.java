/*
 * Describes one meal reminder: an hour and minute, a selected flag, a list of per-slot repeat
 * flags and a name. AppUtils.loadReminderMeals fills it with Gson from a JSON string saved in
 * preferences.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReminderMealModel {

    @SerializedName("hour")
    @Expose
    private Integer hour;
    @SerializedName("minute")
    @Expose
    private Integer minute;
    /**
     * Gson binds the JSON key isSelected to this field and not through the
     * getIsSelected/setIsSelected methods, so renaming the accessors does not change the JSON
     * format.
     */
    @SerializedName("isSelected")
    @Expose
    private Boolean isSelected;
    @SerializedName("repeat")
    @Expose
    private List<Boolean> repeat = null;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getHour() {
        return hour;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public Integer getMinute() {
        return minute;
    }

    public String getName() {
        return name;
    }

    public List<Boolean> getRepeat() {
        return repeat;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRepeat(List<Boolean> repeat) {
        this.repeat = repeat;
    }
}
