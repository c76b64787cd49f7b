/*
 * Builds the Retrofit service on first use and rebuilds it whenever Constants.API_URL differs from
 * the URL it was built with, so a reference kept from an earlier call may still point at the old
 * URL.
 */
package com.zaldelix.sportsolutions.helpers;

import com.google.gson.GsonBuilder;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.interfaces.WRAPI;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class ApiManager {
    private static WRAPI apiService;
    private static String apiUrl;

    public static WRAPI getApiService() {
        if (apiService == null || !Constants.API_URL.equals(apiUrl)) {
            apiUrl = Constants.API_URL;
            apiService = new RestAdapter.Builder()
                    .setEndpoint(apiUrl)
                    .setConverter(new GsonConverter(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                    .setRequestInterceptor(request -> request.addHeader("Authorization", "Bearer " + Constants.AUTHTOKEN))
                    .build()
                    .create(WRAPI.class);
        }
        return apiService;
    }
}
