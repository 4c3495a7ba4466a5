package com.app.radiokandela.utils;

import java.util.Calendar;

public class BasicUtils {

    /**
     * The Calendar DAY_OF_WEEK of an English day name, ignoring case. Any other text throws, so
     * no alarm is set for it.
     */
    public static int getDay(String day) {
        String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        for (int i = 0; i < days.length; i++) {
            if (days[i].equalsIgnoreCase(day)) {
                // Calendar.SUNDAY is 1, so Sunday gives 1 and Saturday gives 7.
                return Calendar.SUNDAY + i;
            }
        }
        throw new IllegalArgumentException("Unknown day: " + day);
    }
}
