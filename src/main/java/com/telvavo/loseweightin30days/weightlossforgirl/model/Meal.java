/*
 * Gson target for a meal and its recipes. Meal and its nested Recipe are both Serializable, so a
 * whole Meal with its list can be put into an Intent or Bundle extra.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One meal of a meal-plan day: its name, calories as stored in the asset, and recipes.
 */
public class Meal implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as a string rather than a number, so the asset's text is never parsed and is read back
     * exactly as written.
     */
    @SerializedName("calories")
    @Expose
    private String calories;
    @SerializedName("recipes")
    @Expose
    private List<Recipe> recipes = null;

    public String getName() {
        return name;
    }

    public String getCalories() {
        return calories;
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    public static class Recipe implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
