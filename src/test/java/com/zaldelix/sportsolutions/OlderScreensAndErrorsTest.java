/*
 * Robolectric tests of TrainingLoadInfo for each of its three types and of TempActivity, then of
 * the error dialogs. The error paths covered are a rejected token that logs out on OK, the
 * server's own message, a failed connection, and a 502 page that is not JSON. Error dialogs are
 * found in ShadowDialog's shown list, skipping progress dialogs, so each check waits for an
 * AlertDialog newer than the last one. Constants.AUTHTOKEN and Constants.API_URL are set directly
 * to steer the requests.
 */
package com.zaldelix.sportsolutions;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.helpers.Help;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older screens still in the build, and the errors. */
public class OlderScreensAndErrorsTest extends AppTest {

    @Test
    public void trainingLoadInfoKeepsTheTappedValueAndTempActivityOpens() {
        // The three arrays are indexed by the "type" extra: 0 Borg, 1 GQR, 2 TIA, each with its
        // title, legend and preferences key.
        int[] titles = {R.string.training_load_info_title_borg, R.string.training_load_info_title_gqr, R.string.training_load_info_title_tia};
        int[] legends = {R.array.training_load_info_borg_strings, R.array.training_load_info_gqr_strings, R.array.training_load_info_tia_strings};
        String[] keys = {"borgValue", "gqrValue", "tiaValue"};
        for (int type = 0; type < 3; type++) {
            TrainingLoadInfo info = start(TrainingLoadInfo.class, new Intent().putExtra("type", type));
            RecyclerView rows = info.findViewById(R.id.training_load_info_data);
            // A fixed 480 × 2000 px layout binds the rows so texts and child views can be read.
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 2000);
            assertEquals(info.getString(titles[type]), ((TextView) info.findViewById(R.id.title)).getText().toString());
            assertTrue(texts(rows).contains(info.getResources().getStringArray(legends[type])[1]));
            // The third row, whose number must be the value saved after the tap.
            View row = rows.getChildAt(2);
            String shown = ((TextView) row.findViewById(R.id.training_load_info_number)).getText().toString();
            // A DOWN and UP pair 10 px inside the row's top-left corner, sent through the list
            // rather than as a click.
            tap(rows, row.getLeft() + 10, row.getTop() + 10);
            assertTrue(info.isFinishing());
            // The default "-" makes a missing key fail the comparison.
            assertEquals(shown, Help.getSharedPrefs(info).getString(keys[type], "-"));
        }
        assertTrue(texts(start(TempActivity.class).findViewById(android.R.id.content)).contains("SportSolutions"));
    }

    @Test
    public void unauthorizedAnswerLogsOutOnOk() {
        // A token the server rejects, so the first request gets the unauthorized answer.
        Constants.AUTHTOKEN = "expired";
        start(NewsDetails.class, new Intent().putExtra("newsId", 1));
        AlertDialog dialog = awaitDialog(null);
        assertEquals("Token mancante o non valido", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> true);
        // OK on that dialog clears the token and starts Login.
        assertTrue(Constants.AUTHTOKEN.isEmpty());
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void errorsShowNoConnectionOrTheServersMessage() throws IOException {
        logIn(MARCO, MARCO_PASSWORD);
        // No news has id 999, so the server answers with its own message, which the dialog shows
        // as is.
        start(NewsDetails.class, new Intent().putExtra("newsId", 999));
        AlertDialog dialog = awaitDialog(null);
        assertEquals("Elemento non trovato", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> true);
        assertFalse(dialog.isShowing());
        // Dismissing this error starts no other screen.
        assertNull(nextStarted());

        // A local port where the connection fails, giving the no-connection message rather than a
        // server one.
        Constants.API_URL = "http://localhost:1";
        NewsDetails offline = start(NewsDetails.class, new Intent().putExtra("newsId", 1));
        assertEquals(offline.getString(R.string.msg_error_no_connection), message(awaitDialog(dialog)));

        // Port 0 takes any free port. The page is plain text with status 502, so the app gets no
        // JSON message and falls back to the generic error.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(0), 0); // a proxy's plain-text error page
        gateway.createContext("/", exchange -> {
            byte[] page = "Bad Gateway".getBytes();
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        Constants.API_URL = "http://localhost:" + gateway.getAddress().getPort();
        // The latest alert is noted so the wait only accepts a dialog shown after this start.
        Dialog before = lastAlert();
        start(NewsDetails.class, new Intent().putExtra("newsId", 1));
        assertEquals(offline.getString(R.string.msg_error_generic), message(awaitDialog(before)));
        before = lastAlert();
        // Profile takes the same generic-error path as NewsDetails.
        start(Profile.class);
        assertEquals(offline.getString(R.string.msg_error_generic), message(awaitDialog(before)));
        gateway.stop(0);
    }

    /** Waits for an error dialog other than the given one (the screens' progress dialogs are the platform's). */
    private static AlertDialog awaitDialog(Dialog other) {
        // With a null `other`, any AlertDialog satisfies the wait.
        waitFor(() -> lastAlert() != null && lastAlert() != other);
        return lastAlert();
    }

    /** The last error dialog shown, whatever progress dialog came after it. */
    private static AlertDialog lastAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest dialog back, so a progress dialog shown after the error does not
        // hide it; returns null when no AlertDialog was shown.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i) instanceof AlertDialog) return (AlertDialog) shown.get(i);
        return null;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void tap(View view, float x, float y) {
        // DOWN and UP at one point 50 ms apart, read as a tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
