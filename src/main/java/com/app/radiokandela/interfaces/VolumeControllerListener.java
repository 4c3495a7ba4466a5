package com.app.radiokandela.interfaces;

/**
 * The music stream volume changed outside the volume bar.
 */
public interface VolumeControllerListener {

    /**
     * No level is passed; the receiver must read the stream volume itself.
     */
    void volumeChange();
}
