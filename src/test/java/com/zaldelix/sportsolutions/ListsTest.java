/*
 * Robolectric tests of three list screens against the stub server. They cover tournaments, where a
 * row without a ranking shows a toast and one with a ranking opens a document viewer. They cover
 * tests: paging, a pull-to-refresh that picks up a row added to the server's data, and the results
 * screen. They cover news: paging on scroll and the detail screen. Each test waits for the
 * adapter's item count, lays the list out at a fixed size so its rows exist as children, and
 * compares their texts line by line, with dates taken relative to the current day.
 */
package com.zaldelix.sportsolutions;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonParser;
import com.zaldelix.sportsolutions.data.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The tournaments, tests and news lists. */
public class ListsTest extends AppTest {
    @Test
    public void tournamentWithoutRankingToastsAndOneWithRankingOpensTheViewer() {
        logIn(MARCO, MARCO_PASSWORD);
        TournamentsList tournaments = start(TournamentsList.class);
        RecyclerView list = tournaments.findViewById(R.id.tournaments_list_recview);
        // The stub server holds four tournaments, listed in alphabetical order.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Lays the list out so its rows are bound as child views before texts and getChildAt read
        // them.
        layout(list);
        assertEquals("Campionato Promozione\nCoppa Italia Dilettanti\nSerie C Femminile\nTorneo di Primavera\n", texts(list));
        list.getChildAt(1).performClick();
        // Row 1, "Coppa Italia Dilettanti", has no ranking, so it shows only a toast and starts no
        // screen.
        assertEquals(tournaments.getString(R.string.msg_error_tournaments_no_ranking), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        list.getChildAt(0).performClick();
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The ranking image is on the API host, so the token is appended, and the whole image URL
        // follows url= unencoded.
        assertEquals("https://docs.google.com/viewerng/viewer?url=" + Constants.API_URL + "/images/classifica_promozione.png?access_token="
                + Constants.AUTHTOKEN, viewer.getDataString());
    }

    @Test
    public void testsListPagesAndRefreshesAndARowOpensItsResults() throws Exception {
        logIn(MARCO, MARCO_PASSWORD);
        Tests tests = start(Tests.class);
        RecyclerView list = tests.findViewById(R.id.tests_recycler);
        // The first page holds eight tests, newest first: row 0 is from a week ago and row 7 from
        // 70 days ago.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        layout(list);
        assertEquals("Test di Cooper\n" + day(-7) + "\n", texts(list.getChildAt(0)));
        assertEquals("Test di Cooper\n" + day(-70) + "\n", texts(list.getChildAt(7)));

        // Adds a test taken yesterday to the server's data, with two results; athlete 3 has a
        // distance but no VAM or VO2max.
        server.data().getAsJsonArray("team_tests").add(JsonParser.parseString("{\"team_test_id\": 9, \"team_id\": 1, \"test_id\": 3, \"day\": -1, "
                + "\"results\": [{\"athlete_id\": 2, \"value\": 2900, \"vam\": 14.5, \"vo2max\": 53.25}, {\"athlete_id\": 3, \"value\": 2705.5}]}"));
        SwipeRefreshLayout swiper = tests.findViewById(R.id.tests_swiper);
        // SwipeRefreshLayout has no public way to fire its listener, so the test reads the private
        // field. Setting refreshing first mirrors a user's pull, and the wait ends once the screen
        // turns refreshing off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swiper.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swiper)).onRefresh();
        waitFor(() -> !swiper.isRefreshing());
        layout(list);
        // Being the newest, yesterday's test now comes first.
        assertEquals("Test di Cooper\n" + day(-1) + "\n", texts(list.getChildAt(0)));

        list.getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(TestDetails.class.getName(), opened.getComponent().getClassName());
        // Starts the intent that the row built, so the details screen receives the same extras.
        TestDetails details = start(TestDetails.class, opened);
        RecyclerView results = details.findViewById(R.id.test_details_recycler);
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        layout(results);
        // Values are shown with two decimals: 2900 becomes "2900.00 m" and 14.5 becomes "14.50
        // km/h". Athlete 3 has no VAM or VO2max, so Verdi Luca gets only his distance line.
        assertEquals("Corsa continua di 12 minuti su pista di atletica, alla massima distanza possibile.\nDistanza percorsa in 12 minuti, in metri\n"
                + "Valutare la potenza aerobica.\nBianchi Marco\n2900.00 m\nVAM\n14.50 km/h\nVO2max\n53.25 ml/kg/min\nVerdi Luca\n2705.50 m\n",
                text(details, R.id.test_details_protocol) + text(details, R.id.test_details_results) + text(details, R.id.test_details_objective) + texts(results));
    }

    @Test
    public void newsListPagesOnScrollAndARowOpensTheNews() {
        logIn(GIULIA, GIULIA_PASSWORD);
        NewsList news = start(NewsList.class);
        RecyclerView list = news.findViewById(R.id.news_list_recview);
        // The first page holds ten news items. Scrolling to the last row asks for the next page,
        // and the stub's two remaining news items bring the count to 12.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        layout(list);
        assertEquals("Vittoria nel derby con l'Atletico Borgo\n" + day(-1) + " 10:00\n", texts(list.getChildAt(0)));
        assertEquals("Benvenuti nella nuova app\n" + day(-34) + " 08:45\n", texts(list.getChildAt(11)));

        list.getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(NewsDetails.class.getName(), opened.getComponent().getClassName());
        NewsDetails details = start(NewsDetails.class, opened);
        ImageView image = details.findViewById(R.id.news_details_image);
        // Waiting for the image means the detail request has finished, so the texts below are
        // filled in.
        waitFor(() -> image.getDrawable() != null);
        assertEquals("Vittoria nel derby con l'Atletico Borgo\n" + day(-1) + " 10:00\nLa Prima Squadra batte l'Atletico Borgo 3-2 con la doppietta "
                + "di Paolo Russo e il gol di Simone Gallo nel finale.\n", text(details, R.id.news_details_title) + text(details, R.id.news_details_date)
                + text(details, R.id.news_details_text));
    }

    private static String day(int offset) {
        // Formatted with a two-digit day and month and a four-digit year, matching how the screens
        // print dates.
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static String text(android.app.Activity screen, int id) {
        // Appends a newline so that concatenated fields read like the line-per-text output of
        // texts.
        return ((TextView) screen.findViewById(id)).getText() + "\n";
    }

    private static void layout(View view) {
        // The 1080 x 4000 px size is exact and tall enough to lay out every row asserted on, up to
        // child 11 of the news list; a smaller height would leave the later children missing.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }
}
