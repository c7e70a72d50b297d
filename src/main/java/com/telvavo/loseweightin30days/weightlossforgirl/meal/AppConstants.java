/*
 * Shared unit-conversion factors and tables of resource ids for the meal screens.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.meal;

import com.telvavo.loseweightin30days.weightlossforgirl.R;

public class AppConstants {

    /**
     * The factors come in reciprocal pairs: 1 / 2.2046225 is about 0.45359236, and 1 / 2.54 is
     * about 0.39370078.
     */
    public static float poundsPerKilogram = 2.2046225f,
            kilogramsPerPound = 0.45359236f,
            centimetersPerInch = 2.54f,
            inchesPerCentimeter = 0.39370078f;

    /**
     * Sixteen day images, where index 0 is day 1, so day n reads index n - 1.
     */
    public static int[] mealDayImages = new int[]{R.drawable.img_meal_day_1,
            R.drawable.img_meal_day_2, R.drawable.img_meal_day_3,
            R.drawable.img_meal_day_4, R.drawable.img_meal_day_5,
            R.drawable.img_meal_day_6, R.drawable.img_meal_day_7,
            R.drawable.img_meal_day_8, R.drawable.img_meal_day_9,
            R.drawable.img_meal_day_10, R.drawable.img_meal_day_11,
            R.drawable.img_meal_day_12, R.drawable.img_meal_day_13,
            R.drawable.img_meal_day_14, R.drawable.img_meal_day_15,
            R.drawable.img_meal_day_16};

    /**
     * The four meal arrays are parallel, each with five entries indexed by meal slot 0 to 4. Slots
     * 1 and 3 share the same description string and the same notification icon.
     */
    public static final int[] mealTitles = {R.string.BreakFast, R.string.Snack, R.string.Lunch, R.string.SnackPM,
            R.string.Dinner};

    public static final int[] mealDescriptions = {R.string.BreakFirstDes, R.string.SnackDes,
            R.string.LunchDes, R.string.SnackDes, R.string.DinnerDes};

    public static final int[] mealIcons = {R.drawable.ic_breakfast, R.drawable.ic_snack,
            R.drawable.ic_lunch, R.drawable.img_snack_pm, R.drawable.ic_dinner};

    public static final int[] mealNotificationIcons = {R.drawable.ic_notification_breakfat, R.drawable.ic_notification_snach,
            R.drawable.ic_notification_lunch, R.drawable.ic_notification_snach, R.drawable.ic_notification_dinner};
}
