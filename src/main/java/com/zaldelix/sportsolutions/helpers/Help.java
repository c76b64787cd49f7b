/*
 * Static helpers used across the app: one private preferences file holding "authToken" and
 * "pushToken", a logout that clears the token Login saved, a check for an on-screen navigation
 * bar, JSON parsing of error bodies, logging shortcuts, a tint filter and float formatting.
 */
package com.zaldelix.sportsolutions.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.zaldelix.sportsolutions.Login;
import com.zaldelix.sportsolutions.data.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class Help {

    private static final String TAG = "SportSolutions";

    public static SharedPreferences getSharedPrefs(Context context) {
        // One file named after the package and private to the app, so Login, Core and logout all
        // read and write the same keys.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Forgets the token (memory and preferences) and opens Login as a new task */
    public static void logout(Activity activity) {
        Constants.AUTHTOKEN = "";
        getSharedPrefs(activity).edit().remove("authToken").apply();
        Intent intent = new Intent(activity, Login.class);
        // Clearing the task closes every open activity, so Back from Login cannot return to a
        // signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** true when the navigation bar takes part of the real display */
    public static boolean hasSoftKeys(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics measures the whole display and getMetrics only the part given to apps;
        // e.g. a real height of 1920 against a usable 1794 means a navigation bar is present.
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return realMetrics.widthPixels > metrics.widthPixels || realMetrics.heightPixels > metrics.heightPixels;
    }

    /** The JSON body of an error response (Retrofit keeps it as bytes) */
    public static JSONObject responseToJSONObject(Response response) throws JSONException {
        if (response == null || response.getBody() == null) throw new JSONException("no response body");
        // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
        return new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    /** Tints with the given colour ("#RRGGBB") */
    public static ColorFilter getColorFilter(String color) {
        // SRC_IN keeps the drawable's shape (its alpha) but fills it with the colour; parseColor
        // throws IllegalArgumentException for an unrecognised string.
        return new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
    }

    /** 7.0 -> "7", 7.5 -> "7.5" */
    public static String prettyPrintFloat(Float value) {
        // A value equal to its floor is whole, so intValue drops only a zero fraction.
        if (value == Math.floor(value)) return String.valueOf(value.intValue());
        return String.valueOf(value);
    }
}
