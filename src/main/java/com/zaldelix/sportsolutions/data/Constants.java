package com.zaldelix.sportsolutions.data;

public class Constants {
    public static String AUTHTOKEN = "";
    public static final String CLIENT_ID = "sportsolutions-android";
    public static final String CLIENT_SECRET = "b7f3c9e1a2d84f6e9c0a5b1d3e7f2a4c";
    public static String API_URL = "http://localhost:8080";
}
