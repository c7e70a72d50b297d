/*
 * Gson data model for one alarm: hour, minute, a selected flag and a list of boolean repeat flags,
 * each bound to a JSON key by @SerializedName and read or set through plain accessors.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.receiver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlarmSchedule {

    @SerializedName("hour")
    @Expose
    private Integer hour;
    @SerializedName("minute")
    @Expose
    private Integer minute;
    /**
     * Stored under the JSON key isSelected, not selected; boxed like the other fields, so it stays
     * null when the key is absent.
     */
    @SerializedName("isSelected")
    @Expose
    private Boolean selected;
    @SerializedName("repeat")
    @Expose
    private List<Boolean> repeat = null;

    public Integer getHour() {
        return hour;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setRepeat(List<Boolean> repeat) {
        this.repeat = repeat;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Boolean getSelected() {
        return selected;
    }

    public List<Boolean> getRepeat() {
        return repeat;
    }

}
