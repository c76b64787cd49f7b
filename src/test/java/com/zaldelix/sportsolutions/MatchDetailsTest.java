/*
 * Robolectric tests that open MatchDetails with a status and match id, wait until its tabs are
 * filled, then read its views and the server's stored JSON. `opened` sends every AsyncTask to its
 * own thread and counts it in TASKS, so a wait can cover the training-load tab's background work
 * as well as the network answers. It then idles the main looper so the posted onPostExecute runs.
 * Event rows are checked as one newline-joined string from `allRows`, which forces a layout tall
 * enough to bind every row. MatchesListTest reuses `open`, `text` and `allRows`.
 */
package com.zaldelix.sportsolutions;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The info and rating tabs of MatchDetails; the event rows, the "not participated" lock. */
public class MatchDetailsTest extends AppTest {
    /** The training-load tab's AsyncTasks still running. */
    private static final AtomicInteger TASKS = new AtomicInteger();

    @Test
    public void infoTabShowsTeamsScoreEventsUnderPeriodHeadersAndSummary() {
        logIn(MARCO, MARCO_PASSWORD);
        // `open` returns only once the info tab's score text is non-empty, so every assertion
        // below reads filled views.
        MatchDetails home = open("played", 1);
        assertEquals("ASD Zaldelix Calcio 3 - 2 Atletico Borgo", teams(home));
        assertEquals(View.GONE, home.findViewById(R.id.match_details_info_participation).getVisibility());
        RecyclerView events = home.findViewById(R.id.match_details_info_recview);
        // Each row gives its texts one per line, so a goal row reads minute, type label, scorer,
        // and the last row is the closing event followed by the match summary.
        String rows = allRows(events);
        assertTrue(rows, rows.startsWith("Inizio\n12'\nGol\nRusso Paolo\n"));
        assertTrue(rows, rows.endsWith("88'\nFine\nVittoria sofferta: doppietta di Russo e gol di Gallo nel finale.\n"));
        // a header over each period's first row: "Inizio" and the 47' own goal
        assertEquals(1, events.getItemDecorationCount()); // one set of headers, though the match has a summary too
        StickyRecyclerHeadersDecoration decoration = (StickyRecyclerHeadersDecoration) events.getItemDecorationAt(0);
        StickyRecyclerHeadersAdapter adapter = (StickyRecyclerHeadersAdapter) events.getAdapter();
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // `getHeaderView` returns a view for every position, so a header is counted only where
            // the header id changes from the previous row. Header views with no text are skipped.
            String header = texts(decoration.getHeaderView(events, i)).trim();
            if ((i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) && !header.isEmpty()) headers.add(i + " " + header);
        }
        // "Secondo tempo" starts at position 6 because positions 0 to 5 share the first period's
        // header id.
        assertEquals("[0 Primo tempo, 6 Secondo tempo]", headers.toString());

        assertEquals("Virtus Monte 3 - 2 ASD Zaldelix Calcio", teams(open("played", 6))); // away: 2 - 3 seen from the home side
    }

    @Test
    public void ratingTabShowsAveragesAndSubmitsTheSelfRating() {
        logIn(MARCO, MARCO_PASSWORD);
        MatchDetails played = open("played", 1);
        // The trainer's name and the three averages come from the server data; averages show two
        // decimals over 5.
        assertEquals("Conti Roberto", text(played, R.id.match_details_rating_trainer));
        assertEquals("3.60 / 5", text(played, R.id.match_details_rating_trainer_match));
        assertEquals("3.42 / 5", text(played, R.id.match_details_rating_trainer_season));
        assertEquals("3.67 / 5", text(played, R.id.match_details_rating_self_avg));
        ((Spinner) played.findViewById(R.id.match_details_rating_self_spinner)).setSelection(8);
        played.findViewById(R.id.match_details_rating_self_btn).performClick();
        // The toast marks the server's answer to the submit, so the stored data can be read only
        // after it.
        waitFor(() -> "Valutazione inviata".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject match1 = server.data().getAsJsonArray("matches").get(0).getAsJsonObject();
        assertEquals(5f, match1.getAsJsonObject("rows").getAsJsonObject("2").get("self_rating").getAsFloat(), 0);

        MatchDetails again = open("played", 1);
        // A fresh screen fetches again, so the self average reflects the rating just stored.
        assertEquals("4.00 / 5", text(again, R.id.match_details_rating_self_avg));
        // The spinner opens on the stored self rating, not on its first item.
        assertEquals("5.0", ((Spinner) again.findViewById(R.id.match_details_rating_self_spinner)).getSelectedItem());
        assertFalse(open("upcoming", 8).findViewById(R.id.match_details_rating_self_btn).isEnabled()); // called up, not played yet
    }

    @Test
    public void answersReachingAClosedScreenAreDroppedAndARecreatedScreenFillsItsShownTabs() {
        logIn(MARCO, MARCO_PASSWORD);
        // Nothing is selected here, so the click submits the spinner's default value.
        ActivityController<MatchDetails> rating = opened("played", 1);
        rating.get().findViewById(R.id.match_details_rating_self_btn).performClick();
        // The screen is destroyed while the request is in flight. The test passes if the late
        // answer reaching the dead screen throws nothing.
        rating.pause().stop().destroy(); // left before the server answered
        // Waiting for the stored rating proves the request reached the server, so the answer did
        // arrive after destruction.
        waitFor(() -> server.data().getAsJsonArray("matches").get(0).getAsJsonObject().getAsJsonObject("rows").getAsJsonObject("2").has("self_rating"));

        ActivityController<MatchDetails> load = opened("played", 1);
        ((EditText) load.get().findViewById(R.id.match_details_borg_value)).setText("6");
        load.get().findViewById(R.id.match_details_borg_btn).performClick();
        load.pause().stop().destroy();
        // Once the background part ends, onPostExecute is posted to the main looper. The next
        // `opened` idles that looper, so it runs against the destroyed screen.
        waitFor(() -> TASKS.get() == 0); // then its onPostExecute

        // `recreate` builds a new MatchDetails instance from the same intent. Its tabs must fetch
        // and fill again, so the wait repeats for the new score text.
        ActivityController<MatchDetails> turned = opened("played", 1).recreate(); // e.g. the phone turned
        waitFor(() -> text(turned.get(), R.id.match_details_info_score).length() > 0);
        assertEquals("ASD Zaldelix Calcio 3 - 2 Atletico Borgo", teams(turned.get()));
        assertEquals(View.GONE, turned.get().findViewById(R.id.match_details_trainingloads_not_participated).getVisibility());
    }

    @Test
    public void notCalledUpLocksEveryTab() {
        logIn(MARCO, MARCO_PASSWORD);
        // Match 4 is played but the logged-in athlete is not in its squad, so every tab must show
        // the lock.
        MatchDetails match = open("played", 4);
        assertEquals(View.VISIBLE, match.findViewById(R.id.match_details_info_participation).getVisibility());
        assertEquals("Non hai partecipato a questa partita.", text(match, R.id.match_details_info_participation));
        assertEquals(View.VISIBLE, match.findViewById(R.id.match_details_trainingloads_not_participated).getVisibility());
        assertFalse(match.findViewById(R.id.match_details_rating_self_btn).isEnabled());
        ((EditText) match.findViewById(R.id.match_details_borg_value)).setText("5");
        // With a value typed, the send button must still do nothing: no progress dialog opens and
        // person 2 gets no stored loads.
        match.findViewById(R.id.match_details_borg_btn).performClick();
        assertFalse(match.progress.isShowing());
        assertNull(server.person(2).get("loads"));
    }

    @Test
    public void eventRowsShowOwnGoalsAndPenaltiesOnTheRightSideHomeAndAway() {
        // Each `event` call ends with a comma. `replaceFirst(",$", "]")` turns the final comma
        // into the closing bracket, so the joined text parses as one JSON array of seven events.
        String events = ("[" + event(10, "score", "autogoal", "Verdi Luca") + event(20, "opponent_score", "autogoal", "Costa")
                + event(30, "score", "penalty_kick", "Russo Paolo") + event(40, "penalty_missed", "", "Neri Andrea")
                + event(50, "opponent_score", "penalty_kick", "Rinaldi") + event(60, "opponent_penalty_missed", "", "Moretti")
                + event(70, "score", "", "Gallo Simone")).replaceFirst(",$", "]");
        // Indices 0 and 5 are matches 1 and 6. Both get the same events, and the club is home in
        // the first and away in the second.
        for (int home1away6 : new int[]{0, 5}) server.data().getAsJsonArray("matches").get(home1away6).getAsJsonObject().add("events", JsonParser.parseString(events));
        logIn(MARCO, MARCO_PASSWORD);
        // our side shows the minute first, the opponents' side last
        String home = allRows(open("played", 1).findViewById(R.id.match_details_info_recview));
        // Flagged rows put the name before the label ("Autogol", "Rigore segnato", "Rigore
        // sbagliato"), while a plain goal puts "Gol" before the name.
        for (String row : new String[]{"10'\nVerdi Luca\nAutogol\n", "Costa\nAutogol\n20'\n", "30'\nRusso Paolo\nRigore segnato\n",
                "40'\nNeri Andrea\nRigore sbagliato\n", "Rinaldi\nRigore segnato\n50'\n", "Moretti\nRigore sbagliato\n60'\n", "70'\nGol\nGallo Simone\n"})
            assertTrue(row + " in " + home, home.contains(row));
        // In the away match the sides swap. The same 10' own goal that read minute first at home
        // now reads "Verdi Luca\nAutogol\n10'" with the minute last.
        String away = allRows(open("played", 6).findViewById(R.id.match_details_info_recview));
        for (String row : new String[]{"Verdi Luca\nAutogol\n10'\n", "20'\nCosta\nAutogol\n", "Russo Paolo\nRigore segnato\n30'\n",
                "Neri Andrea\nRigore sbagliato\n40'\n", "50'\nRinaldi\nRigore segnato\n", "60'\nMoretti\nRigore sbagliato\n", "Gallo Simone\nGol\n70'\n"})
            assertTrue(row + " in " + away, away.contains(row));
    }

    /**
     * Builds one first-period event followed by a comma. Opponent types use the key
     * "opponent_name", the others "name", and a non-empty flag adds it with value 1. For example,
     * event(20, "opponent_score", "autogoal", "X") gives
     * {..."minute":20,"type":"opponent_score","opponent_name":"X","autogoal":1},
     */
    private static String event(int minute, String type, String flag, String name) {
        return String.format("{\"team_match_time_id\":1,\"team_match_time_name\":\"Primo tempo\",\"minute\":%d,\"type\":\"%s\",\"%s\":\"%s\"%s},",
                minute, type, type.startsWith("opponent") ? "opponent_name" : "name", name, flag.isEmpty() ? "" : ",\"" + flag + "\":1");
    }

    /**
     * The home label, the score and the away label, each joined by one space, in the order the
     * screen lays them out.
     */
    private static String teams(Activity match) {
        return text(match, R.id.match_details_info_team_name_local) + " " + text(match, R.id.match_details_info_score) + " "
                + text(match, R.id.match_details_info_team_name_away);
    }

    static MatchDetails open(String status, int matchId) {
        return opened(status, matchId).get();
    }

    /** Opens the match and waits until its tabs are filled, the training-load tab's AsyncTask included. */
    static ActivityController<MatchDetails> opened(String status, int matchId) {
        // Each AsyncTask runs on a new thread. TASKS goes up before the thread starts and down
        // after `run`, so zero means no background part is still running.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            TASKS.incrementAndGet();
            new Thread(() -> {
                task.run();
                TASKS.decrementAndGet();
            }).start();
        });
        // The screen reads "status" and "match_id" from the intent; `setup` drives it through
        // create, start and resume.
        ActivityController<MatchDetails> controller = Robolectric.buildActivity(MatchDetails.class, new Intent(RuntimeEnvironment.getApplication(), MatchDetails.class)
                .putExtra("status", status).putExtra("match_id", matchId)).setup();
        MatchDetails details = controller.get();
        // The score view is checked for null first because the info tab's layout may not be in
        // place yet when the wait begins.
        waitFor(() -> details.findViewById(R.id.match_details_info_score) != null && text(details, R.id.match_details_info_score).length() > 0
                && TASKS.get() == 0);
        // A finished doInBackground only posts onPostExecute; Robolectric's paused main looper
        // runs it on this idle.
        shadowOf(Looper.getMainLooper()).idle(); // onPostExecute
        return controller;
    }

    static String text(Activity screen, int id) {
        // Fails with a cast error if the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of every row, laid out in a list tall enough to hold them all. */
    static String allRows(RecyclerView list) {
        // The width stays as laid out, and an exact 100000 px height makes RecyclerView bind every
        // row rather than only those on screen. `texts` then reads all bound children.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 100000);
        return texts(list);
    }
}
