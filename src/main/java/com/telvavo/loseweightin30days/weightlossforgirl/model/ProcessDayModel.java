/*
 * Records progress for one day as three Integers: day, process and status. It is built through the
 * constructor or by Gson from the keys of the same names. Since all three are boxed, absent keys
 * give null rather than 0.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcessDayModel {

    @SerializedName("day")
    @Expose
    private Integer day;
    @SerializedName("process")
    @Expose
    private Integer process;
    @SerializedName("status")
    @Expose
    private Integer status;

    public ProcessDayModel(Integer day, Integer process, Integer status) {
        this.day = day;
        this.process = process;
        this.status = status;
    }

    public Integer getDay() {
        return day;
    }

    public Integer getProcess() {
        return process;
    }

    public Integer getStatus() {
        return status;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setProcess(Integer process) {
        this.process = process;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
