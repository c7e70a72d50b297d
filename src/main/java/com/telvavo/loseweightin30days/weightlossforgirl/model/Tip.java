/*
 * Gson target for one entry of an exercise's tips list, holding only the value under the "text"
 * key.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tip spoken during an exercise.
 */
public class Tip {
    @SerializedName("text")
    @Expose
    private String text;

    public String getText() {
        return text;
    }
}
