package com.app.radiokandela.model;

/**
 * A show of the upcoming list; the first one is on air now.
 */
public class RadioUpcomingModel {

    /**
     * There are no setters, so only reflection can fill these fields.
     */
    private String showTitle;
    private String showTime;
    private String showTimeEnd;

    public String getShowTitle() {
        return showTitle;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getShowTimeEnd() {
        return showTimeEnd;
    }
}
