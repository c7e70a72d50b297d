/*
 * Checks that ReminderComparator orders AlarmSchedule objects by hour, then by minute: 20:05, 7:30
 * and 20:01 sort to 7:30, 20:01, 20:05, and the asserts read the first one's hour and the other
 * two's minutes.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import static org.junit.Assert.assertEquals;

import com.telvavo.loseweightin30days.weightlossforgirl.receiver.AlarmSchedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReminderOrderTest {
    @Test
    public void remindersSortByHourThenMinute() {
        List<AlarmSchedule> alarms = new ArrayList<>();
        alarms.add(alarm(20, 5));
        alarms.add(alarm(7, 30));
        alarms.add(alarm(20, 1));
        Collections.sort(alarms, new ReminderComparator());
        assertEquals(7, (int) alarms.get(0).getHour());
        assertEquals(1, (int) alarms.get(1).getMinute());
        assertEquals(5, (int) alarms.get(2).getMinute());
    }

    /**
     * Builds a schedule with only hour and minute set.
     */
    private static AlarmSchedule alarm(int hour, int minute) {
        AlarmSchedule alarm = new AlarmSchedule();
        alarm.setHour(hour);
        alarm.setMinute(minute);
        return alarm;
    }
}
