/*
 * Formats the device's current local date as month/day/year without zero padding.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import java.util.Calendar;

public class DateUtil {
    public static String currentDate (){
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentYear = calendar.get(Calendar.YEAR);
        return currentMonth + "/" + currentDay + "/" + currentYear;
    }
}
