/*
 * Static helpers that turn bundled asset files and JSON strings saved in preferences into model
 * lists with Gson, plus small formatting and Play Store navigation helpers. Asset loaders read
 * through readAssetFile, which gives the file text or null when the asset cannot be opened or
 * read. That text is then parsed against a TypeToken of List, and because Gson's default List
 * implementation is ArrayList, the result can be returned as ArrayList. No state is kept between
 * calls, and each method creates its own Gson instance.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.model.AllWorkoutsModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ExerciseModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.MealDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ReminderMealModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.StatusMealDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ThirtyDayDataModel;
import com.telvavo.loseweightin30days.weightlossforgirl.receiver.AlarmSchedule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppUtils {

    @SuppressLint("InlinedApi")
    private static String[] storagePermissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Any exception thrown while parsing is caught, and null is returned instead, so callers must
     * check for null.
     */
    public static ArrayList<StatusMealDayModel> parseStatusMealDays(String statusMealDay) {
        try {
            return new Gson().fromJson(statusMealDay, new TypeToken<List<StatusMealDayModel>>() {
            }.getType());
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * The buffer size comes from available(), it is filled by a single read call, and the stream
     * is closed before the bytes are decoded as UTF-8. An IOException, including one for a missing
     * asset, gives null; loadMealDays relies on that to detect a missing language file.
     */
    private static String readAssetFile(String name, Context context) {
        try {
            InputStream is = context.getAssets().open(name);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // byte buffer into a string
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Calendar.MONTH counts from 0, so the + 1 turns index 0 into 1. The result is month/day/year
     * with no zero padding, so a single-digit day or month is printed as one digit.
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();

        int date = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        return (month + 1) + "/" + date + "/" + year;
    }

    /**
     * Splits seconds into minutes and seconds and pads only the seconds: 125 gives 2 and 5,
     * printed as 2:05. Minutes are neither padded nor capped, so 3600 gives 60:00.
     */
    public static String formatDuration(int duration) {
        int minutes = (duration / 60);
        int seconds = duration % 60;
        return minutes + ((seconds < 10) ? ":0" + seconds : ":" + seconds);

    }

    // Rounds minutes up to whole hours, one more from the half-hour mark on
    public static String getRoundedHours(int minutes) {

        int hour = minutes / 60;

        int minutesLeft = minutes % 60;

        // Traced examples: 20 minutes gives 0 + 1 = 1, 90 minutes gives 1 + 2 = 3, and 0 minutes
        // gives 1.
        if (minutesLeft < 30) {
            hour += 1;
        } else {
            hour += 2;
        }

        return String.valueOf(hour);
    }

    public static String unescapeText(String text) {
        // Turns escaped sequences stored in the text into real characters: a literal backslash-n
        // becomes a newline, and the backslash in front of an apostrophe, a right single quote or
        // a double quote is dropped. A null input becomes an empty string, so callers never
        // receive null.
        if (text != null) {
            text = text.replace("\\n", "\n").replace("\\'", "\'").replace("\\\u2019", "\u2019").replace("\\\"", "\"");
        } else {
            text = "";
        }
        return text;
    }

    public static void openAppStorePage(Context context, String packageName) {
        // A null packageName means this app's own Play Store listing is opened.
        if (packageName == null) {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // The market: URI is tried first; if no installed activity handles it,
            // ActivityNotFoundException leads to a retry with the web address, and that second
            // intent carries no extra flags.
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        } else {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    public static int getActionBarSize(Context context) {
        final TypedArray sizeLookup = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        // getDimension returns pixels as a float, and the cast truncates it; 0 is used when the
        // attribute can't be resolved.
        int size = (int) sizeLookup.getDimension(0, 0);
        // The TypedArray has to be recycled once it has been read, so the size is copied out
        // first.
        sizeLookup.recycle();
        return size;
    }

    public static ArrayList<ThirtyDayDataModel> loadThirtyDayData(Context context) {
        Gson gson = new Gson();
        // Nothing here catches malformed JSON, so a syntax error throws, unlike in
        // parseStatusMealDays.
        return gson.fromJson(AppUtils.readAssetFile("data/data_30_days.json", context)
                , new TypeToken<List<ThirtyDayDataModel>>() {
                }.getType());
    }

    public static ArrayList<ReminderMealModel> loadReminderMeals(Context context) {
        // The stored JSON comes from AppPrefs; if that string is null, Gson returns null instead
        // of an empty list.
        return new Gson().fromJson(AppPrefs.getRemindersMeal(context), new TypeToken<List<ReminderMealModel>>() {
        }.getType());
    }

    public static ArrayList<MealDayModel> loadMealDays(Context context, String appLanguage) {
        Gson gson = new Gson();
        // The file name is built from the language code: for example, fr gives meal/meal_fr.json.
        String mealData = AppUtils.readAssetFile("meal/meal_" + appLanguage + ".json", context);

        // A language with no meal file of its own falls back to the English file.
        if (mealData == null) {
            mealData = AppUtils.readAssetFile("meal/meal_en.json", context);
        }
        return gson.fromJson(mealData
                , new TypeToken<List<MealDayModel>>() {
                }.getType());
    }

    public static ArrayList<AllWorkoutsModel> loadAllWorkouts(Context context, String appLanguage) {
        Gson gson = new Gson();
        // There is no English fallback here, so a missing language file gives a null source and no
        // list.
        return gson.fromJson(AppUtils.readAssetFile("all_exercise/all_exercises_" + appLanguage + ".json", context)
                , new TypeToken<List<AllWorkoutsModel>>() {
                }.getType());
    }

    public static ArrayList<ExerciseModel> loadExercises(Context context, String name) {
        // name is used as the full asset path, without any folder prefix.
        return new Gson().fromJson(AppUtils.readAssetFile(name, context)
                , new TypeToken<List<ExerciseModel>>() {
                }.getType());
    }

    public static ArrayList<AlarmSchedule> loadNotificationItems(Context context) {
        // Uses the same pattern as loadReminderMeals, but for the reminder list stored under
        // AppPrefs.getReminders.
        return new Gson().fromJson(AppPrefs.getReminders(context), new TypeToken<List<AlarmSchedule>>() {
        }.getType());
    }

    public static String readStatusDayJson(Context context) {
        // Returns the raw JSON text, not parsed, or null when the asset can't be read.
        return AppUtils.readAssetFile("meal/status_day.json", context);
    }

    public static ArrayList<ExerciseModel> parseExerciseList(Context context, String exercise) {
        // Malformed input throws here, because nothing catches it, unlike in parseStatusMealDays.
        return new Gson().fromJson(exercise, new TypeToken<List<ExerciseModel>>() {
        }.getType());
    }

}
