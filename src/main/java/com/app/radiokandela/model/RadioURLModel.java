package com.app.radiokandela.model;

/**
 * An entry of the stream URL service.
 */
public class RadioURLModel {

    /**
     * There is no setter, so only reflection can fill url.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
