/*
 * Orders AlarmSchedule reminders by time of day, earliest first, so sorting a reminder list lists
 * it by hour and then minute.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import com.telvavo.loseweightin30days.weightlossforgirl.receiver.AlarmSchedule;

import java.util.Comparator;

public class ReminderComparator implements Comparator<AlarmSchedule> {
    @Override
    public int compare(AlarmSchedule first, AlarmSchedule second) {
        return this.compareAlarms(first, second);

    }

    /**
     * Compares the hour first and looks at the minute only on a tie. For example, 7:45 sorts
     * before 8:05 because 7 < 8.
     */
    public int compareAlarms(AlarmSchedule a1, AlarmSchedule a2) {
        if (a1.getHour() > a2.getHour())
            return 1;
        else if (a1.getHour() == a2.getHour()) {
            // Equal hour and minute are equal, so a sort keeps such reminders in their order.
            if (a1.getMinute() > a2.getMinute())
                return 1;
            else if (a1.getMinute() == a2.getMinute())
                return 0;
            else
                return -1;
        } else
            return -1;
    }

}
