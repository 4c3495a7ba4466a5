/*
 * A plain holder for one scheduled show: its id, start time, end time and title, all kept as
 * strings. showId can be set but has no getter here.
 */
package com.app.radiokandela.model;

/**
 * One show of a schedule day; times are "HH:mm".
 */
public class RadioScheduleEvent {

    private String showId;
    /**
     * The time is kept as text; nothing here parses or checks the "HH:mm" form, so a malformed
     * value passes through unchanged.
     */
    private String showTime;
    private String showTimeEnd;
    private String showTitle;

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getShowTimeEnd() {
        return showTimeEnd;
    }

    public void setShowTimeEnd(String showTimeEnd) {
        this.showTimeEnd = showTimeEnd;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }
}
