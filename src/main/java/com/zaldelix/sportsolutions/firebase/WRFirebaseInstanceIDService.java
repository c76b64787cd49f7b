/*
 * On a token refresh, fetches the current push token, saves it in shared preferences under
 * "pushToken", and, when an auth token is set, sends it to the backend tagged as an "android"
 * "production" device. The outcome of the send is ignored in both callbacks.
 */
package com.zaldelix.sportsolutions.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.Help;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WRFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // the token is delivered asynchronously by the returned task
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            // Saved before the server call, so the token is kept even when there is no auth token
            // to send it with.
            Help.getSharedPrefs(this).edit().putString("pushToken", token).apply();
            // The token goes to the server only when Constants.AUTHTOKEN is non-empty.
            if(Constants.AUTHTOKEN.length()>0){
                ApiManager.getApiService().sendPushToken(token, "android", "production", new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

    }
}
