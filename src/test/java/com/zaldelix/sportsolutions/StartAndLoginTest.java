/*
 * Checks where Splash sends the user and what a login does, with the main looper idled by hand to
 * step through Splash's delay. routeFromSplash sets the static auth token before Splash starts,
 * because Splash reads it to choose the next screen. submit fills the login form and taps the
 * button; the tests then wait for the server's answer before checking the token, the started
 * screen or the error dialog.
 */
package com.zaldelix.sportsolutions;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.helpers.Help;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash's routes and the login. */
public class StartAndLoginTest extends AppTest {

    @Test
    public void splashOpensLoginMatchesOrTheNotifiedNews() {
        assertEquals(Login.class.getName(), routeFromSplash("", new Intent()).getComponent().getClassName());
        assertEquals(Matches.class.getName(), routeFromSplash("token", new Intent()).getComponent().getClassName());
        // A messageId extra takes over from the token's route and becomes the newsId of the news
        // to open.
        Intent news = routeFromSplash("token", new Intent().putExtra("messageId", "3"));
        assertEquals(NewsDetails.class.getName(), news.getComponent().getClassName());
        assertEquals(3, news.getIntExtra("newsId", 0));
    }

    @Test
    public void loginKeepsTokenSendsPushTokenAndOpensMatches() {
        Login login = start(Login.class);
        // The push token is stored before submitting, so the login finds it and sends it on.
        Help.getSharedPrefs(login).edit().putString("pushToken", "push-42").apply();
        submit(login, MARCO, MARCO_PASSWORD);
        // Login finishes only once the server has answered, and the checks below need that answer.
        waitFor(login::isFinishing);
        assertFalse(Constants.AUTHTOKEN.isEmpty());
        assertEquals(Constants.AUTHTOKEN, Help.getSharedPrefs(login).getString("authToken", ""));
        assertEquals(Matches.class.getName(), nextStarted().getComponent().getClassName());
        // The push token is sent in a separate request, so it gets its own wait.
        waitFor(() -> server.person(2).has("push_token"));
        assertEquals("push-42", server.person(2).get("push_token").getAsString());
    }

    @Test
    public void loginWithWrongPasswordShowsTheServersMessage() {
        Login login = start(Login.class);
        submit(login, MARCO, "wrong");
        // The error comes back asynchronously, so the test waits until an AlertDialog is the
        // latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("E-mail o password errata", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(Constants.AUTHTOKEN.isEmpty());
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
    }

    /** Starts Splash with the token, checks it waits its second, then returns the screen it opened. */
    private static Intent routeFromSplash(String token, Intent intent) {
        Constants.AUTHTOKEN = token;
        start(Splash.class, intent);
        // After 900 ms nothing may have started, and after 1000 ms something must have, so
        // Splash's delay is over 900 ms and at most 1000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextStarted());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return nextStarted();
    }

    private static void submit(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }
}
