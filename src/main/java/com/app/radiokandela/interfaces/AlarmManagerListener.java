package com.app.radiokandela.interfaces;

/**
 * Weekly show reminders: showTime is "HH:mm", day an English day name.
 */
public interface AlarmManagerListener {

    void setAlarm(int alarmId, String showTime, String day, String msg);

    /**
     * alarmId must equal the one that was passed to setAlarm.
     */
    void cancelAlarm(int alarmId);
}
