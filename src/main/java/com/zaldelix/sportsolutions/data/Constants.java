package com.zaldelix.sportsolutions.data;

public class Constants {
    /**
     * Empty means no login yet; filled from the login response.
     */
    public static String AUTHTOKEN = "";
    public static final String CLIENT_ID = "sportsolutions-android";
    /** None: the app is a public OAuth client, as anything shipped to phones can be read; Retrofit leaves a null field out. */
    public static final String CLIENT_SECRET = null;
    /**
     * Not final so the tests can point the app at their own server.
     */
    public static String API_URL = "http://localhost:8080";
}
