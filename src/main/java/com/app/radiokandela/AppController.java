/*
 * Holds the app's string constants: the default stream address, the site and web service base
 * URLs, their endpoint paths, and the language code. SplashScreenActivity reads STREAMING_URL as
 * the stream URL for its splash timer and LANGUAGE for its locale.
 */
package com.app.radiokandela;

public class AppController {

    public static final String STREAMING_URL = "https://stream.example:9036";
    public static final String WEBSITE_URL = "";

    public static final String GET_UPCOMING_PROGRAMS_SERVICE_BASE_URL = "";
    public static final String GET_UPCOMING_PROGRAMS_SERVICE_ENDPOINT = "upcoming";
    public static final String GET_SCHEDULE_SERVICE_BASE_URL = "";
    public static final String GET_SCHEDULE_SERVICE_ENDPOINT = "";
    public static final String GET_STREAMING_URL_SERVICE_BASE_URL = "";
    public static final String GET_STREAMING_URL_SERVICE_ENDPOINT = "";
    public static final String LANGUAGE = "es";
}
