/*
 * Turns JSON arrays into ArrayLists of the app's model classes with Gson. Each method makes a new
 * Gson and passes a TypeToken, because the list's element type is erased at runtime.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import com.telvavo.loseweightin30days.weightlossforgirl.model.CalorModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.DataReportModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ProcessDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.WeightReportModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonParser {
    public static ArrayList<ProcessDayModel> parseProcessDays(String json){
        Gson gson = new Gson();
        // Gson builds an ArrayList for a List type, which makes the return type hold. Null or
        // empty input gives null rather than an empty list.
        return gson.fromJson(json, new TypeToken<List<ProcessDayModel>>(){}.getType());
    }
    public static ArrayList<CalorModel> parseCalors(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<CalorModel>>(){}.getType());
    }
    public static ArrayList<WeightReportModel> parseWeightReports(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<WeightReportModel>>(){}.getType());
    }

    public static ArrayList<DataReportModel> parseDataReports(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<DataReportModel>>(){}.getType());
    }
}
