/*
 * Robolectric tests of the Matches activity's tabs, with 5 rows a page. The past and upcoming
 * match tabs share `matchesTab`: the first two pages arrive together, a pull-to-refresh brings a
 * new adapter with changed server data, scrolling to the end loads the rest, and the first row
 * opens MatchDetails. The trainings test checks date order in future and past modes and the insert
 * notices of each page. A last test drives EndlessRecyclerOnScrollListener directly on a bare
 * list. The helpers fake a finger drag and scrolls, idling the main looper so posted work runs.
 */
package com.zaldelix.sportsolutions;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.zaldelix.sportsolutions.adapters.TrainingsAdapter;
import com.zaldelix.sportsolutions.customclasses.EndlessRecyclerOnScrollListener;
import com.zaldelix.sportsolutions.data.Training;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zaldelix.sportsolutions.MatchDetailsTest.allRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabs of Matches (Marco sees the matches and trainings of both his teams; 5 a page). */
public class MatchesListTest extends AppTest {

    @Test
    public void pastMatchesTabListsRefreshesPagesAndOpensDetails() {
        // Eleven opponents: the first two pages give 10 rows, and one scroll to the end brings the
        // 11th.
        matchesTab(R.id.fragment_matches_past_rec_view, R.id.fragment_matches_past_container, "played", 14,
                "ASD Stella", "Atletico Borgo", "Olimpia Rosa", "Real Colle", "Vis Aurora", "Sporting Valle",
                "CF Marina", "US Fiume", "Polisportiva Lago", "Virtus Monte", "Dinamo Piana");
    }

    @Test
    public void upcomingMatchesTabListsRefreshesPagesAndOpensDetails() {
        // Nine opponents fit in the first two pages, so `firstPages` is 9 and the later scroll
        // adds nothing.
        matchesTab(R.id.fragment_matches_future_rec_view, R.id.fragment_matches_future_container, "upcoming", 8,
                "Atletico Borgo", "ASD Stella", "Real Colle", "Olimpia Rosa", "Sporting Valle", "Vis Aurora",
                "US Fiume", "Polisportiva Lago", "Virtus Monte");
    }

    @Test
    public void trainingsTabSwitchesFutureAndPastPagesAndOpensDetails() {
        logIn(MARCO, MARCO_PASSWORD);
        Matches home = start(Matches.class);
        RecyclerView list = home.findViewById(R.id.fragment_matches_trainings_rec_view);
        // `LocalDateTime` prints a 'T' between date and time. Replacing it with a space lets the
        // text compare as a string against row dates like "yyyy-MM-dd HH:mm:ss".
        String now = LocalDateTime.now().toString().replace('T', ' ');
        waitFor(() -> count(list) == 10); // pages 0 and 1: all 10 future ones
        // Order 1: each of the 10 dates must sort after the one before, the first after now.
        assertDates(list, 10, now, 1);
        // The first future training has id 113 and must open with is_future true.
        assertOpens(list, 113, true);

        home.findViewById(R.id.fragment_matches_trainings_tab_past).performClick();
        // The joined row text sorting before now shows the past rows have replaced the future
        // ones.
        waitFor(() -> count(list) == 10 && texts(list).compareTo(now) < 0);
        // The count starts at 10 for the rows already shown.
        int[] told = {10};
        // Only range inserts are counted here, so a page added with a full data change would leave
        // the count short of 20.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int rows) {
                told[0] += rows;
            }
        });
        // Each scroll to the last row asks for one more page of 5: 10 to 15, then 15 to 20.
        scrollToEnd(list);
        waitFor(() -> count(list) == 15);
        scrollToEnd(list);
        waitFor(() -> count(list) == 20);
        assertDates(list, 20, now, -1); // all 20 past ones, newest first
        assertEquals(20, told[0]); // the list was told of each row a page added
        // The first past training has id 201 and opens with is_future false.
        assertOpens(list, 201, false);
    }

    @Test
    public void scrollListenerAsksEachPageOnceAndStartsOverOnANewList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        LinearLayoutManager layout = new LinearLayoutManager(host);
        list.setLayoutManager(layout);
        List<Integer> asked = new ArrayList<>();
        list.addOnScrollListener(new EndlessRecyclerOnScrollListener(layout) {
            @Override
            public void onLoadMore(int page) {
                asked.add(page);
            }
        });
        List<Training> trainings = new ArrayList<>();
        // Ten trainings with distinct date texts; only the first five go to the first adapter.
        for (int i = 0; i < 10; i++) trainings.add(new Training().setDate("row " + i));
        list.setAdapter(new TrainingsAdapter(host, trainings.subList(0, 5), true));
        host.setContentView(list);
        // The list shows 5 rows in a host screen. The 20 steps of 40 px reach the end many times,
        // yet the listener must ask page 1 only once.
        scroll(list); // page 0 shown: page 1 asked, once however long it takes
        assertEquals(List.of(1), asked);

        list.setAdapter(new TrainingsAdapter(host, trainings, true)); // a refresh: page 0 again
        scroll(list);
        // With the new adapter the listener starts over and asks page 1 again, not page 2.
        assertEquals(List.of(1, 1), asked);
        trainings.add(new Training());
        // Announcing one row at position 10 raises the count to 11, so reaching the new end asks
        // page 2.
        list.getAdapter().notifyItemInserted(10);
        scroll(list);
        assertEquals(List.of(1, 1, 2), asked);
    }

    private void matchesTab(int listId, int swipeId, String status, int firstId, String... opponents) {
        logIn(MARCO, MARCO_PASSWORD);
        Matches home = start(Matches.class);
        RecyclerView list = home.findViewById(listId);
        // Two pages of 5 come at once, so at most 10 rows appear before any scroll.
        int firstPages = Math.min(10, opponents.length); // pages 0 and 1 come at once
        waitFor(() -> count(list) == firstPages);
        // Renaming the first match's opponent in the server data means only a real refetch can
        // show "Nuova Squadra" after the refresh.
        for (JsonElement m : server.data().getAsJsonArray("matches"))
            if (m.getAsJsonObject().get("match_id").getAsInt() == firstId) m.getAsJsonObject().addProperty("opponent", "Nuova Squadra");
        RecyclerView.Adapter<?> before = list.getAdapter();
        pull(home.findViewById(swipeId));
        // A refresh installs a new adapter, so the wait requires both a different adapter and the
        // full first-page count.
        waitFor(() -> list.getAdapter() != before && count(list) == firstPages);
        assertFalse(((SwipeRefreshLayout) home.findViewById(swipeId)).isRefreshing());
        // From here the expected first opponent is the renamed one.
        opponents[0] = "Nuova Squadra";

        scrollToEnd(list);
        waitFor(() -> count(list) == opponents.length);
        String rows = allRows(list);
        int last = -1;
        // `indexOf` past the previous position keeps the order. `indexOf` equal to `lastIndexOf`
        // proves no row was added twice across pages.
        for (String opponent : opponents) { // each once, in order
            assertTrue(opponent + " in " + rows, rows.indexOf(opponent) > last);
            last = rows.indexOf(opponent);
            assertEquals(opponent, last, rows.lastIndexOf(opponent));
        }
        list.getChildAt(0).performClick();
        // `nextStarted` gives the intent the row click started; status and match_id must match the
        // first match.
        Intent details = nextStarted();
        assertEquals(MatchDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(status, details.getStringExtra("status"));
        assertEquals(firstId, details.getIntExtra("match_id", 0));
    }

    private static void assertDates(RecyclerView list, int count, String now, int order) {
        Matcher dates = Pattern.compile("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d").matcher(allRows(list));
        String last = now;
        for (int i = 0; i < count; i++, last = dates.group()) assertTrue(dates.find() && dates.group().compareTo(last) * order > 0);
        assertFalse(dates.find());
    }

    private static void assertOpens(RecyclerView list, int trainingId, boolean future) {
        list.getChildAt(0).performClick();
        Intent details = nextStarted();
        assertEquals(TrainingDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(trainingId, details.getIntExtra("trainingId", 0));
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(future, details.getBooleanExtra("is_future", !future));
    }

    /** A finger dragging the list down from its top, then the end of the spinner's animation (Robolectric draws none). */
    private static void pull(View swipe) {
        // Twelve events 10 ms apart: DOWN at y 10, ten MOVEs of 60 px each, UP at y 670 (10 + 11 ×
        // 60), a drag long enough to start a refresh.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 10 + i * 60, 0));
        try {
            // SwipeRefreshLayout starts the refresh callback from this private listener's
            // animation end. Calling it by reflection stands in for the animation, and a missing
            // field fails the test as an AssertionError.
            Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
            end.setAccessible(true);
            ((Animation.AnimationListener) end.get(swipe)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void scroll(RecyclerView list) {
        // Idling first applies pending layout and adapter posts, so the scrolls move over laid-out
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        // 20 steps of 40 px, 800 px in all, each step firing the scroll listener.
        for (int i = 0; i < 20; i++) list.scrollBy(0, 40);
    }

    private static void scrollToEnd(RecyclerView list) {
        // The idle after the jump lets the scroll listener's page request go out.
        list.scrollToPosition(count(list) - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(RecyclerView list) {
        // Zero while no adapter is set yet, so waits can start before the first answer.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
