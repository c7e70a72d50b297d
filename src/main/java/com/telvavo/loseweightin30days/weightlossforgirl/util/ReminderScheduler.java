/*
 * Turns the stored reminder and meal-reminder lists into one-shot AlarmManager alarms and cancels
 * them again. Schedule methods read the JSON from AppPrefs, set an alarm for each selected item on
 * its next matching day, and then save the list size. Cancel methods use that saved size to
 * rebuild the same request codes, 2048+ for Receiver and 1048+ for ReceiverMeal. The reset methods
 * must cancel before scheduling, so the cancel loop still sees the old count.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telvavo.loseweightin30days.weightlossforgirl.model.ReminderMealModel;
import com.telvavo.loseweightin30days.weightlossforgirl.receiver.AlarmSchedule;
import com.telvavo.loseweightin30days.weightlossforgirl.receiver.Receiver;
import com.telvavo.loseweightin30days.weightlossforgirl.receiver.ReceiverMeal;

import java.util.ArrayList;
import java.util.Calendar;

public class ReminderScheduler {
    /**
     * Lazily created single instance; the class has no other fields, so it carries no state
     * between calls.
     */
    private static ReminderScheduler instance=null;
    private ReminderScheduler(){}
    /**
     * synchronized so that two threads calling at the same time during first use create only one
     * instance.
     */
    public static synchronized ReminderScheduler getInstance(){
        if(instance==null)
            instance=new ReminderScheduler();
        return instance;
    }

    /**
     * Rebuilds the PendingIntents that scheduleReminders created. AlarmManager.cancel matches them
     * because the request code and the Receiver intent are the same. A stored count of 3 cancels
     * codes 2048, 2049 and 2050.
     */
    private void cancelReminders(Context context) {
        Intent tempIntent = new Intent(context, Receiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int reminderNumber = AppPrefs.getRemindersNum(context);
        for (int c = 0; c < reminderNumber; c++) {
            PendingIntent displayIntent = PendingIntent.getBroadcast
                    (context, c + 2048, tempIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(displayIntent);
        }
    }
    /**
     * The cancel intent has no "MEAL" extra, but PendingIntent matching ignores extras, so the
     * alarms scheduled with the extra are still found by request code 1048 + c.
     */
    private void cancelMealReminders(Context context){
        Intent tempIntent = new Intent(context, ReceiverMeal.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int reminderNumber = AppPrefs.getRemindersNumMeal(context);
        for (int c = 0; c < reminderNumber; c++) {
            PendingIntent displayIntent = PendingIntent.getBroadcast
                    (context, c + 1048, tempIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(displayIntent);
        }
    }
    /**
     * Cancel runs first, while the count of the old list is still stored; scheduling then
     * overwrites that count. Slots left over from a longer earlier list are cleared this way.
     */
    public void resetReminders(Context context) {
        cancelReminders(context);
        scheduleReminders(context);
    }
    public void resetMealReminders(Context context) {
        cancelMealReminders(context);
        scheduleMealReminders(context);
    }

    /**
     * Sets one alarm for each selected reminder, using the list index for its request code.
     */
    public void scheduleReminders(Context context) {
        String data = AppPrefs.getReminders(context);
        // If nothing is stored ("") or the text has no "[", nothing is scheduled and the reminder
        // count is left as it was.
        if (data.contains("[")) {
            ArrayList<AlarmSchedule> reminderItems = AppUtils.loadNotificationItems(context);
            for (int c = 0; c < reminderItems.size(); c++) {
                AlarmSchedule item = reminderItems.get(c);
                //schedules an alarm only if the reminder was selected
                if (item.getSelected()) {
                    int hour = item.getHour();
                    int minute = item.getMinute();
                    //set the Calendar to the notification set time
                    Calendar cal = Calendar.getInstance();
                    int currentDay = cal.get(Calendar.DAY_OF_WEEK);
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, minute);
                    cal.set(Calendar.SECOND, 0);
                    Intent intentAlarm = new Intent(context, Receiver.class);
                    // The request code comes from the list index c, so every item keeps the same
                    // code across reschedules. FLAG_UPDATE_CURRENT reuses an existing
                    // PendingIntent for that code.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, c + 2048, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                    //set the notification according to the day of the week
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    long scheduledTime = cal.getTimeInMillis();
                    // If the time has already passed today, the 1-based DAY_OF_WEEK (Sunday = 1)
                    // is used directly as the 0-based index of tomorrow. For example, Wednesday is
                    // 4, which checks Thursday's entry at index 4, and Saturday's 7 wraps to 0. If
                    // the time is still ahead today, currentDay - 1 indexes today.
                    if (scheduledTime < System.currentTimeMillis()) {
                        //time already passed today: fire tomorrow if tomorrow is a repeat day
                        //(DAY_OF_WEEK is 1-based, so it already indexes the next day)
                        if(currentDay>6){
                            currentDay=0;
                        }
                        if (item.getRepeat().get(currentDay)) {
                            // 1000*60*60*24 is 86,400,000, computed in int; it stays below
                            // Integer.MAX_VALUE before being widened and added to the long time.
                            scheduledTime += 1000 * 60 * 60 * 24 * 1;
                        } else continue;
                    } else {
                        //fire today if today is a repeat day
                        if (item.getRepeat().get(currentDay-1)) {
                        } else continue;
                    }
                    // RTC_WAKEUP uses wall-clock time and wakes the device. set() fires a single
                    // time, so each alarm covers only its next occurrence.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledTime, pendingIntent);

                }
            }
            // Saves the full list size, not just the number of selected items, so the cancel loop
            // covers every index that could hold an alarm.
            AppPrefs.setRemindersNum(context, reminderItems.size());
        }
    }

    /**
     * Meal counterpart of scheduleReminders, with request codes from 1048 and ReceiverMeal as the
     * target.
     */
    public void scheduleMealReminders(Context context){
        String data=AppPrefs.getRemindersMeal(context);
        if(data.contains("[")){
            ArrayList<ReminderMealModel> notificationItems=AppUtils.loadReminderMeals(context);
            for(int i=0;i<notificationItems.size();i++){
                ReminderMealModel reminderMealModel=notificationItems.get(i);
                if(reminderMealModel.getIsSelected()){
                    int hour=reminderMealModel.getHour();
                    int minute=reminderMealModel.getMinute();

                    Calendar calendar=Calendar.getInstance();
                    int currentDay=calendar.get(Calendar.DAY_OF_WEEK);

                    calendar.set(Calendar.HOUR_OF_DAY,hour);
                    calendar.set(Calendar.MINUTE,minute);
                    calendar.set(Calendar.SECOND,0);

                    Intent intent=new Intent(context, ReceiverMeal.class);
                    // Puts the list index i in the "MEAL" extra so the receiver can tell which
                    // meal reminder fired.
                    intent.putExtra("MEAL",i);
                    PendingIntent pendingIntent=PendingIntent.getBroadcast(context,i+1048,intent,PendingIntent.FLAG_UPDATE_CURRENT);

                    AlarmManager alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                    long scheduledTime=calendar.getTimeInMillis();
                    // Uses the same day rule as scheduleReminders: a passed time checks tomorrow's
                    // index with Saturday wrapping to 0, otherwise today's index currentDay - 1.
                    if(scheduledTime<System.currentTimeMillis()){
                        if(currentDay>6){
                            currentDay=0;
                        }
                        if(reminderMealModel.getRepeat().get(currentDay)){
                            scheduledTime += 1000 * 60 * 60 * 24 * 1;
                        }else continue;
                    }else{
                        if(reminderMealModel.getRepeat().get(currentDay-1)){

                        }else continue;
                    }
                    alarmManager.set(AlarmManager.RTC_WAKEUP,scheduledTime,pendingIntent);
                }
            }
            // Stores the whole meal list size for cancelMealReminders, including unselected and
            // skipped items.
            AppPrefs.setRemindersNumMeal(context,notificationItems.size());
        }
    }
}
