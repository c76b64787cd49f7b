/*
 * Robolectric tests of the Matches home screen against the stub server. After logging in, they
 * check the header's name, club and team, then open the toolbar menu and tap its rows, reading
 * which screen, if any, each row asked to start. One test cuts the connection so the profile never
 * loads, and another walks logout through its confirmation dialog. The helpers find menu rows by
 * their visible text, not by ids.
 */
package com.zaldelix.sportsolutions;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.helpers.Help;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home screen's header and side menu. */
public class HomeTest extends AppTest {

    @Test
    public void homeShowsHeaderAndTheMenuOpensScreens() {
        logIn(MARCO, MARCO_PASSWORD);
        Matches home = start(Matches.class);
        TextView title = home.findViewById(R.id.title);
        // The header fills in after an asynchronous request, so the assertions wait until the
        // title has text.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Bianchi Marco", title.getText().toString());
        assertEquals("ASD Zaldelix Calcio", ((TextView) home.findViewById(R.id.matches_header_club_name)).getText().toString());
        assertEquals("Prima Squadra", ((TextView) home.findViewById(R.id.matches_header_team_name)).getText().toString());

        openMenu(home);
        // Each tapMenu call returns the one intent its row started, so the assertions can be
        // checked row by row.
        assertEquals(Profile.class.getName(), tapMenu(home, R.string.menu_item_matches_row2).getComponent().getClassName());
        Intent team = tapMenu(home, R.string.menu_item_matches_row3);
        assertEquals(TeamOverview.class.getName(), team.getComponent().getClassName());
        // Team id 1 is the stub server's id for Marco's team, "Prima Squadra".
        assertEquals(1, team.getIntExtra("team_id", 0));
        Intent presences = tapMenu(home, R.string.menu_item_matches_row4);
        assertEquals(PresencesList.class.getName(), presences.getComponent().getClassName());
        assertEquals(1, presences.getIntExtra("team_id", 0));
        assertEquals(NewsList.class.getName(), tapMenu(home, R.string.menu_item_matches_row7).getComponent().getClassName());
    }

    @Test
    public void teamAndPresencesOpenNothingWhileTheProfileIsMissing() {
        logIn(MARCO, MARCO_PASSWORD);
        // Changed after logIn, so the login still reached the stub server; the home screen's own
        // requests then go to port 1, where no server answers.
        Constants.API_URL = "http://localhost:1"; // no connection: the profile never comes
        Matches home = start(Matches.class);
        // An AlertDialog, as ErrorManager shows for a failed request, marks that the profile
        // request has already failed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        openMenu(home);
        // Null means tapping the row started no screen.
        assertNull(tapMenu(home, R.string.menu_item_matches_row3));
        assertNull(tapMenu(home, R.string.menu_item_matches_row4));
    }

    @Test
    public void logoutAsksThenClearsTheTokenAndOpensLogin() {
        logIn(GIULIA, GIULIA_PASSWORD);
        Matches home = start(Matches.class);
        // The token is stored in the shared prefs first, so the test can check that logout removes
        // it from there too.
        Help.getSharedPrefs(home).edit().putString("authToken", Constants.AUTHTOKEN).apply();
        openMenu(home);
        tapMenu(home, R.string.menu_item_matches_row8);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_matches_logout_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only showing the dialog must not clear the token; clearing waits for the positive
        // button.
        assertFalse(Constants.AUTHTOKEN.isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An always-true condition just idles the main looper once, running whatever the click
        // posted.
        waitFor(() -> true);
        assertTrue(Constants.AUTHTOKEN.isEmpty());
        assertFalse(Help.getSharedPrefs(home).contains("authToken"));
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Taps the toolbar's menu button. */
    private static void openMenu(Matches home) {
        Toolbar toolbar = home.findViewById(R.id.topbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton child of the toolbar; the navigation button that opens the
            // menu is one of them.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /** Taps the shown menu row with that title and returns the screen it opened (or null). */
    private static Intent tapMenu(Matches home, int titleRes) {
        View row = find(home.getWindow().getDecorView(), home.getString(titleRes));
        // Fails if the menu did not open; a title that is not found at all makes row null and the
        // next line throws.
        assertTrue(row.isShown());
        ((View) row.getParent()).performClick();
        waitFor(() -> true);
        // nextStarted consumes the intent, so each tap sees only the screen that it started
        // itself.
        return nextStarted();
    }

    private static View find(View view, String text) {
        // Depth-first search, where the first view with exactly that text wins; contentEquals
        // compares characters only.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
