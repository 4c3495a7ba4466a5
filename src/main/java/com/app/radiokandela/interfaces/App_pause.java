package com.app.radiokandela.interfaces;

/**
 * Pauses the stream when the sleep timer ends ("0:0:0").
 */
public interface App_pause {

    /**
     * result holds the remaining time as text.
     */
    void pause_method(String result);
}
