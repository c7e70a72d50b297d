/*
 * Holds two parallel seven-entry resource tables (zone colors and zone names), zone limits and a
 * maximum heart rate, plus a score computed from body mass index.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import com.telvavo.loseweightin30days.weightlossforgirl.R;

public class HeartRateZones {

    public static final Integer[] colors = new Integer[]{R.color.darkred, R.color.place_red, R.color.travel_orange, R.color.fitness_yellow, R.color.walk_green, R.color.sleep_blue, R.color.darkblue};
    public static final Integer[] zoneNames = new Integer[]{R.string.HRZ_peak3, R.string.HRZ_peak2, R.string.HRZ_peak, R.string.HRZ_cardio, R.string.HRZ_fatburnzone, R.string.HRZ_warmup, R.string.HRZ_resting};
    public static final int[] zoneLimits = new int[]{0, 90, 180, 200, 220};
    public static int maxHeartRate = 180;

    public static int calculateBodyScore(float weight, float height) {

        // Height is taken in centimetres: 165 cm gives 2.7225 m², so 60 kg gives a BMI of about
        // 22.04 and a score of round(20 × 8.04) = 161.
        float bmi = (weight / ((height * height) / 10000.f));

        return Math.round(20.f * (bmi - 14.f));

    }

}
