/*
 * Keeps the app's settings, reminder data, 30-day progress and body measurements in one private
 * SharedPreferences file named "PREFERENCES_NAME", through static getter/setter pairs that each
 * open that file from the given Context. Every setter uses apply(), which updates the in-memory
 * copy at once and queues the disk write, so a getter called right after a setter already sees the
 * new value. Each pair repeats its key as a literal, so a getter and its setter must spell the key
 * identically, including case. Getters fall back to fixed defaults when a key was never written,
 * and several values are JSON strings that other code builds and parses.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class AppPrefs {

    /**
     * Stores the sound toggle under "KEY_SOUND"; apply() returns before the value reaches disk.
     */
    public static void setSound(Context context, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        settings.edit().putBoolean("KEY_SOUND", value).apply();
    }

    /**
     * Stores the vibration toggle under "KEY_VIBRATE", in the same shared file as every other
     * value here.
     */
    public static void setVibrate(Context context, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        settings.edit().putBoolean("KEY_VIBRATE", value).apply();
    }

    /**
     * Returns a boxed Boolean that is false until setRateApp(true) has been called; getBoolean
     * never yields null, so unboxing the result is fine.
     */
    public static Boolean getRateApp(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getBoolean("rate_app", false);
    }

    public static void setRateApp(Context context, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        settings.edit().putBoolean("rate_app", value).apply();
    }

    /**
     * Stores the general reminder list as a JSON string; ReminderScheduler.scheduleReminders reads
     * it back and schedules only when the text contains "[".
     */
    public static void setReminders(Context context, String json) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("reminders", json);
        editor.apply();
    }

    /**
     * Returns "" when nothing was stored, which fails the "[" check in ReminderScheduler, so no
     * reminder alarms are set.
     */
    public static String getReminders(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getString("reminders", "");
    }

    /**
     * Meal reminders use their own upper-case key, so they never overwrite the general "reminders"
     * entry.
     */
    public static void setRemindersMeal(Context context, String json){
        SharedPreferences settings=context.getSharedPreferences("PREFERENCES_NAME",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=settings.edit();
        editor.putString("REMINDERS_MEAL",json);
        editor.apply();
    }

    /**
     * Returns "" when unset; ReminderScheduler.scheduleMealReminders then skips all meal
     * scheduling.
     */
    public static String getRemindersMeal(Context context){
        SharedPreferences settings=context.getSharedPreferences("PREFERENCES_NAME",Context.MODE_PRIVATE);
        return settings.getString("REMINDERS_MEAL","");
    }

    /**
     * Holds how many reminder slots were last scheduled. ReminderScheduler cancels request codes
     * 2048 up to 2048 + count - 1, so this value must cover every slot scheduled before.
     */
    public static void setRemindersNum(Context context, int count) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("reminders_num", count);
        editor.apply();
    }

    /**
     * Defaults to 0, so cancelling before any reminders were scheduled loops zero times and
     * cancels nothing.
     */
    public static int getRemindersNum(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getInt("reminders_num", 0);
    }

    /**
     * Meal counterpart of setRemindersNum; its count drives the cancel loop over request codes
     * starting at 1048.
     */
    public static void setRemindersNumMeal(Context context, int count) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("REMINDERS_NUM_MEAL", count);
        editor.apply();
    }

    /**
     * Defaults to 0, which makes the meal cancel loop a no-op on first use.
     */
    public static int getRemindersNumMeal(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getInt("REMINDERS_NUM_MEAL", 0);
    }

    /**
     * When unset, returns seven comma-separated indices 0 through 6, meaning every day is chosen.
     */
    public static String getRemindDay(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getString("remind_day", "0,1,2,3,4,5,6");
    }

    /**
     * Same all-days default as getRemindDay, but kept under a separate key so meal days can differ
     * from general reminder days.
     */
    public static String getRemindDayMeal(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getString("REMIND_DAY_MEAL", "0,1,2,3,4,5,6");
    }

    /**
     * Persists a play-status flag under "status_play"; it reads back as false until set.
     */
    public static void setStatusPlay(Context context, boolean isCheck) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        settings.edit().putBoolean("status_play", isCheck).apply();
    }

    public static Boolean getStatusPlay(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getBoolean("status_play", false);
    }

    /**
     * Persists a practice-status flag under "status_practice"; it reads back as false until set.
     */
    public static void setStatusPractice(Context context, boolean isCheck) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        settings.edit().putBoolean("status_practice", isCheck).apply();
    }

    public static Boolean getStatusPractice(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getBoolean("status_practice", false);
    }

    /**
     * Premium state is a local boolean in the shared file; whatever last called this decides the
     * value getPremiumUser returns.
     */
    public static void setPremiumUser(Context context, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        settings.edit().putBoolean("premium_user", value).apply();
    }

    /**
     * Returns false until setPremiumUser(true) has been stored.
     */
    public static Boolean getPremiumUser(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getBoolean("premium_user", false);
    }

    /**
     * Stores the preparation countdown in seconds under "preparation_time".
     */
    public static void setPreparationTime(Context context, int seconds) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        settings.edit().putInt("preparation_time", seconds).apply();
    }

    /**
     * Defaults to 10 seconds when the user never changed it.
     */
    public static int getPreparationTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getInt("preparation_time", 10);
    }

    /**
     * Generic string writer. Any key lands in the same file as the fixed keys above, so passing a
     * key such as "reminders" would replace that entry.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns "" for a missing key, so callers cannot tell an unset key from a stored empty
     * string.
     */
    public static String getString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * Stores an explicit language code, which from then on overrides the device locale in
     * getLanguageCode.
     */
    public static void setLanguageCode(Context context, String code) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("language_code", code);
        editor.apply();
    }

    /**
     * The default is read from Locale.getDefault() on every call, so until a code is stored the
     * result follows the current device language; for example, a device set to French yields "fr".
     */
    public static String getLanguageCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getString("language_code", Locale.getDefault().getLanguage());
    }

    /**
     * The setter name ends in "Flag" but writes the same "status_tts_voice" key that
     * getStatusTtsVoice reads.
     */
    public static void setStatusTtsVoiceFlag(Context context, boolean flag) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        settings.edit().putBoolean("status_tts_voice", flag).apply();
    }

    /**
     * Defaults to true, so voice stays on until the user turns it off.
     */
    public static Boolean getStatusTtsVoice(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getBoolean("status_tts_voice", true);
    }

    /**
     * Stores the background-media toggle under "status_media_bg".
     */
    public static void setStatusMediaBg(Context context, boolean isCheck) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        settings.edit().putBoolean("status_media_bg", isCheck).apply();
    }

    /**
     * Defaults to true when never set.
     */
    public static Boolean getStatusMediaBg(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getBoolean("status_media_bg", true);
    }

    /**
     * Reads an integer under "KEY_PROCESS", with 0 when unset.
     */
    public static int getProcess(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getInt("KEY_PROCESS", 0);
    }

    /**
     * Overwrites the integer under "KEY_PROCESS" that getProcess returns.
     */
    public static void setProcess(Context context, int process) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putInt("KEY_PROCESS", process);
        editor.apply();
    }

    /**
     * When nothing is stored, returns a JSON array of 30 objects for days 1 to 30, each with
     * process 0. Only day 1 starts with status 1; all other days have status 0.
     */
    public static String getProgress30Day(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getString("KEY_PROGRESS_30DAY", "[{\"day\":1,\"process\":0,\"status\":1},{\"day\":2,\"process\":0,\"status\":0},{\"day\":3,\"process\":0,\"status\":0},{\"day\":4,\"process\":0,\"status\":0},{\"day\":5,\"process\":0,\"status\":0},{\"day\":6,\"process\":0,\"status\":0},{\"day\":7,\"process\":0,\"status\":0},{\"day\":8,\"process\":0,\"status\":0},{\"day\":9,\"process\":0,\"status\":0},{\"day\":10,\"process\":0,\"status\":0},{\"day\":11,\"process\":0,\"status\":0},{\"day\":12,\"process\":0,\"status\":0},{\"day\":13,\"process\":0,\"status\":0},{\"day\":14,\"process\":0,\"status\":0},{\"day\":15,\"process\":0,\"status\":0},{\"day\":16,\"process\":0,\"status\":0},{\"day\":17,\"process\":0,\"status\":0},{\"day\":18,\"process\":0,\"status\":0},{\"day\":19,\"process\":0,\"status\":0},{\"day\":20,\"process\":0,\"status\":0},{\"day\":21,\"process\":0,\"status\":0},{\"day\":22,\"process\":0,\"status\":0},{\"day\":23,\"process\":0,\"status\":0},{\"day\":24,\"process\":0,\"status\":0},{\"day\":25,\"process\":0,\"status\":0},{\"day\":26,\"process\":0,\"status\":0},{\"day\":27,\"process\":0,\"status\":0},{\"day\":28,\"process\":0,\"status\":0},{\"day\":29,\"process\":0,\"status\":0},{\"day\":30,\"process\":0,\"status\":0}]");
    }

    /**
     * Stores the whole 30-day JSON as given. Once any value is stored, the default array in
     * getProgress30Day is never used again, so the caller must write a complete array.
     */
    public static void setProgress30Day(Context context, String value) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putString("KEY_PROGRESS_30DAY", value);
        editor.apply();
    }

    /**
     * Stores a date string under "KEY_DATE_TODAY" in whatever format the caller uses.
     */
    public static void setDateToday(Context context, String value) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putString("KEY_DATE_TODAY", value);
        editor.apply();
    }

    /**
     * Returns "" until a date has been stored.
     */
    public static String getDateToday(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getString("KEY_DATE_TODAY", "");
    }

    /**
     * Stores a report string under "KEY_DATA_REPORT", replacing the previous one as a whole.
     */
    public static void setDataReport(Context context, String value) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putString("KEY_DATA_REPORT", value);
        editor.apply();
    }

    /**
     * Returns "" when no report has been saved.
     */
    public static String getDataReport(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getString("KEY_DATA_REPORT", "");
    }

    /**
     * Stores an integer under "KEY_DAY_EXERCISES".
     */
    public static void setDayExercises(Context context, int value) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putInt("KEY_DAY_EXERCISES", value);
        editor.apply();
    }

    /**
     * Defaults to 0 when unset.
     */
    public static int getDayExercises(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getInt("KEY_DAY_EXERCISES", 0);
    }

    /**
     * Returns "" until setDataStatusMealDay has stored a value.
     */
    public static String getDataStatusMealDay(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return settings.getString("DATA_STATUS_MEAL_DAY", "");
    }

    /**
     * Stores the meal-day status string as given, with no parsing here.
     */
    public static void setDataStatusMealDay(Context context, String value) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putString("DATA_STATUS_MEAL_DAY", value);
        editor.apply();
    }

    /**
     * Stores an integer day under "KEY_DAY_UNLOCK_MEAL_DAY".
     */
    public static void setDayUnlockMealDay(Context context, int day) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putInt("KEY_DAY_UNLOCK_MEAL_DAY", day);
        editor.apply();
    }

    /**
     * Defaults to 0 when unset.
     */
    public static int getDayUnlockMealDay(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getInt("KEY_DAY_UNLOCK_MEAL_DAY", 0);
    }

    /**
     * Running total of exercises, 0 until first written.
     */
    public static int getTotalExercises(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getInt("KEY_TOTAL_EXERCISES", 0);
    }

    /**
     * Replaces the total instead of adding to it, so the caller must pass the already-summed
     * value.
     */
    public static void setTotalExercises(Context context, int value) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putInt("KEY_TOTAL_EXERCISES", value);
        editor.apply();
    }

    /**
     * Running total time, 0 until first written.
     */
    public static int getTotalTime(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getInt("KEY_TOTAL_TIME", 0);
    }

    /**
     * Replaces the stored total, so any accumulation happens in the caller.
     */
    public static void setTotalTime(Context context, int value) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putInt("KEY_TOTAL_TIME", value);
        editor.apply();
    }

    /**
     * Total exercise time under its own key, separate from "KEY_TOTAL_TIME"; 0 when unset.
     */
    public static int getTotalTimeExercises(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getInt("KEY_TOTAL_TIME_EXERCISES", 0);
    }

    /**
     * Replaces the stored value under "KEY_TOTAL_TIME_EXERCISES".
     */
    public static void setTotalTimeExercises(Context context, int value) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putInt("KEY_TOTAL_TIME_EXERCISES", value);
        editor.apply();
    }

    /**
     * Stores the weight unit as an int code.
     */
    public static void setUnitWeight(Context context, int unit) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putInt("KEY_UNIT_WEIGHT", unit);
        editor.apply();
    }

    /**
     * Defaults to unit code 1 when unset.
     */
    public static int getUnitWeight(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getInt("KEY_UNIT_WEIGHT", 1);
    }

    /**
     * Stores the height unit as an int code, independent of the weight unit.
     */
    public static void setUnitHeight(Context context, int unit) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putInt("KEY_UNIT_HEIGHT", unit);
        editor.apply();
    }

    /**
     * Defaults to unit code 1 when unset.
     */
    public static int getUnitHeight(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getInt("KEY_UNIT_HEIGHT", 1);
    }

    //height
    public static void setHeight(Context context, float height) {
        // Height is kept as a float under "KEY_HEIGHT".
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putFloat("KEY_HEIGHT", height);
        editor.apply();
    }

    /**
     * Returns 10 when no height was saved.
     */
    public static float getHeight(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getFloat("KEY_HEIGHT", 10);
    }

    //weight
    public static void setWeightBegin(Context context, float weightBegin) {
        // The starting weight has its own key, so later setWeight calls leave it unchanged.
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putFloat("KEY_WEIGHT_BEGIN", weightBegin);
        editor.apply();
    }

    /**
     * Returns 30 when no starting weight was saved.
     */
    public static float getWeightBegin(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getFloat("KEY_WEIGHT_BEGIN", 30);
    }

    /**
     * Current weight, kept apart from the starting weight under "KEY_WEIGHT".
     */
    public static void setWeight(Context context, float weight) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putFloat("KEY_WEIGHT", weight);
        editor.apply();
    }

    /**
     * Returns 30 when no current weight was saved, the same fallback as getWeightBegin.
     */
    public static float getWeight(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getFloat("KEY_WEIGHT", 30);
    }

    /**
     * Stores the weight report string whole under "KEY_WEIGHT_REPORT".
     */
    public static void setWeightReport(Context context, String weightReport) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putString("KEY_WEIGHT_REPORT", weightReport);
        editor.apply();
    }

    /**
     * Returns "" when no weight report exists.
     */
    public static String getWeightReport(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getString("KEY_WEIGHT_REPORT", "");
    }

    /**
     * Stores the calorie report string whole under "KEY_CALOR_REPORT".
     */
    public static void setCalorReport(Context context, String calorReport) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencePrefs.edit();
        editor.putString("KEY_CALOR_REPORT", calorReport);
        editor.apply();
    }

    /**
     * Returns "" when no calorie report exists.
     */
    public static String getCalorReport(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getString("KEY_CALOR_REPORT", "");
    }

    /**
     * Stores a database-check flag under "KEY_CHECK_DATABASE".
     */
    public static void setCheckDatabase(Context context, boolean value) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        preferencePrefs.edit().putBoolean("KEY_CHECK_DATABASE", value).apply();
    }

    /**
     * Returns false until setCheckDatabase(true) has been stored.
     */
    public static Boolean getCheckDatabase(Context context) {
        SharedPreferences preferencePrefs = context.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return preferencePrefs.getBoolean("KEY_CHECK_DATABASE", false);
    }

}
