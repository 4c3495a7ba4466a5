package com.app.radiokandela.interfaces;

/**
 * What MediaPlayerService reports to the screen that bound it.
 */
public interface ServiceCallBacks {

    void pause();

    void play();

    /**
     * start comes once from onPrepared; play comes from the notification.
     */
    void start();

    void close();
}
