package com.zaldelix.sportsolutions.helpers;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.zaldelix.sportsolutions.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class ErrorManager {

    /** Shows the error's dialog: no connection, else the server's message (a general one when it has none); a 401 logs out on OK */
    public static void manageError(Context context, String code, RetrofitError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Plain OK only closes the dialog; a 401 replaces this button below.
        builder.setNeutralButton(context.getString(R.string.ui_ok), (dialog, which) -> dialog.dismiss());
        //Retrieve the error kind
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            builder.setMessage(context.getString(R.string.msg_error_no_connection));
        } else {
            builder.setMessage(context.getString(R.string.msg_error_generic)); // unless the server says what went wrong
            try {
                // Steps run in order: a body that is not JSON or has no "message" keeps the
                // generic text, and one with a message but no status_code shows it without logging
                // out.
                JSONObject err = Help.responseToJSONObject(error.getResponse());
                builder.setMessage(err.getString("message"));
                if (err.getInt("status_code") == 401) {
                    // OK then logs out; the cast needs the context to be an Activity.
                    builder.setNeutralButton(context.getString(R.string.ui_ok), (dialog, which) -> Help.logout((Activity) context));
                }
            } catch (JSONException ex) {
                // Only logged: the dialog still shows with the message set so far.
                Help.e("Error while getting error @_@ (" + code + "): " + ex.getMessage());
            }
        }
        builder.create().show();
    }
}
