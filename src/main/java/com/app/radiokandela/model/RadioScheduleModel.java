package com.app.radiokandela.model;

import java.util.List;

/**
 * One day of the schedule: its English day name and its shows.
 */
public class RadioScheduleModel {

    private String day;
    private List<RadioScheduleEvent> events;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until setEvents is called.
     */
    public List<RadioScheduleEvent> getEvents() {
        return events;
    }

    public void setEvents(List<RadioScheduleEvent> events) {
        this.events = events;
    }
}
