/*
 * Shows the splash layout for one second, then opens the next screen and finishes itself so back
 * does not return here. It opens Login when the stored auth token is empty, NewsDetails when the
 * launching intent carries a messageId extra, and Matches otherwise.
 */
package com.zaldelix.sportsolutions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.Constants;

public class Splash extends WRActivity {
    private static final String TAG = "Splash";
    private Splash mActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AD_ENABLED = false;
        new Handler().postDelayed(() -> {
            Intent nextIntent;
            Intent intent = getIntent();
            if (Constants.AUTHTOKEN.equals("")) {
                nextIntent = new Intent(mActivity, Login.class);
            } else {
                Log.d(TAG, "hasExtra: " + intent.hasExtra("messageId"));
                if (intent.hasExtra("messageId")) {
                    String messageId = intent.getStringExtra("messageId");
                    Log.d(TAG, "Received messageId: " + messageId);
                    nextIntent = new Intent(mActivity, NewsDetails.class);
                    // messageId arrives as a string but NewsDetails is given an int newsId, so the
                    // extra must hold a decimal integer for parseInt to accept it.
                    nextIntent.putExtra("newsId", Integer.parseInt(messageId));
                } else {
                    nextIntent = new Intent(mActivity, Matches.class);
                }
            }
            startActivity(nextIntent);
            finish();
        }, 1000);
    }
}
