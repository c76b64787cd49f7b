/*
 * Signs the user in with the entered email and password and, on success, stores the returned
 * access token in Constants.AUTHTOKEN and in shared preferences, then opens Matches and closes
 * itself. onCreate builds a blocking progress dialog and wires the button. login shows that dialog
 * and dismisses it in both Retrofit callbacks. A push token saved earlier is sent only after the
 * new auth token is in place, because ApiManager's interceptor reads Constants.AUTHTOKEN at
 * request time.
 */
package com.zaldelix.sportsolutions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.data.TokenWrapper;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.ErrorManager;
import com.zaldelix.sportsolutions.helpers.Help;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Login extends WRActivity {
    /**
     * Kept so the anonymous callbacks can reach the activity, since plain this inside them would
     * be the callback.
     */
    private Login mActivity = this;
    private EditText emailView;
    private EditText passwordView;
    private Button loginButton;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progress = new ProgressDialog(mActivity);
        progress.setMessage(getString(R.string.ui_loading));
        // Not cancelable, so the user cannot tap login again until a callback dismisses it.
        progress.setCancelable(false);
        progress.setIndeterminate(true);

        initViews();
    }

    /**
     * Sets up the credential fields and the login button.
     */
    private void initViews() {
        emailView = findViewById(R.id.login_email);
        passwordView = findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login_button);

        loginButton.setOnClickListener(view -> login());
    }

    /**
     * Logs the user in, keeps the token, sends the push token kept before login and opens the home screen.
     */
    private void login() {
        progress.show();
        ApiManager.getApiService().loginUser(Constants.CLIENT_ID, Constants.CLIENT_SECRET,
                emailView.getText().toString(), passwordView.getText().toString(),
                Locale.getDefault().getLanguage(), new Callback<TokenWrapper>() {
            @Override
            public void success(TokenWrapper tokenWrapper, Response response) {
                progress.dismiss();

                Constants.AUTHTOKEN = tokenWrapper.getAccess_token();
                // Saved under "authToken", the key Core reads back at the next start, so the user
                // stays signed in.
                Help.getSharedPrefs(mActivity).edit().putString("authToken", Constants.AUTHTOKEN).apply();

                String pushToken = Help.getSharedPrefs(mActivity).getString("pushToken", "");
                // The empty default means no push token was saved, so nothing is sent; the send's
                // outcome is ignored either way.
                if (pushToken.length() > 0) {
                    ApiManager.getApiService().sendPushToken(pushToken, "android", "production", new Callback<Object>() {
                        @Override
                        public void success(Object o, Response response) {

                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }

                startActivity(new Intent(mActivity, Matches.class));
                // Finishing keeps Login out of the back stack, so Back from Matches does not
                // return here.
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                progress.dismiss();
                ErrorManager.manageError(mActivity, "login", error);
            }
        });
    }
}
