package com.zaldelix.sportsolutions;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.data.TokenWrapper;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the server stand-in of stubs/server, started anew for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** A woman born in 2007, in the team "Femminile". */
    protected static final String GIULIA = "giulia.rossi@example.com", GIULIA_PASSWORD = "Giulia2024!";
    /** The goalkeeper of "Prima Squadra". */
    protected static final String MARCO = "marco.bianchi@example.com", MARCO_PASSWORD = "Marco2024!";

    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        // Started with 0 and the real port read back, so each test gets its own server and
        // address.
        server = StubServer.start(0);
        Constants.API_URL = "http://localhost:" + server.getPort();
        // Static state outlives a test; clearing the token keeps one test's login out of the next.
        Constants.AUTHTOKEN = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the app's API client, as Login does, and keeps the token where the app reads it. */
    protected void logIn(String email, String password) {
        ApiManager.getApiService().loginUser(Constants.CLIENT_ID, Constants.CLIENT_SECRET, email, password, "it", new Callback<TokenWrapper>() {
            @Override
            public void success(TokenWrapper token, Response response) {
                Constants.AUTHTOKEN = token.getAccess_token();
            }

            @Override
            public void failure(RetrofitError error) {
                // Fails the test from the callback itself rather than leaving waitFor to run out
                // its ten seconds.
                throw new AssertionError("login failed", error);
            }
        });
        // Login counts as done once the token is no longer empty, which is why setup clears it.
        waitFor(() -> !Constants.AUTHTOKEN.isEmpty());
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // At most ten seconds of wall time; the condition is checked after each idle, so one
        // already true returns after a single pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Callbacks posted from other threads run only when the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** The next screen the app asked to start, or null. */
    protected static Intent nextStarted() {
        // Removes the intent it returns, so each started screen is seen once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every text shown under the view, one per line, as a user reads the screen. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Buttons and EditTexts extend TextView, so their texts are listed too.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }
}
