/*
 * Robolectric tests of the Profile activity for two logged-in accounts, checking its general,
 * medical, stats and sleep-rating pages. Each test changes the server's person or team JSON first,
 * then opens Profile so the screen reads those values. `openProfile` treats a filled BMI text as
 * the sign that the pages are loaded. `hook` registers an extra context on StubServer's private
 * HttpServer that records each request before passing it to StubServer's own handler, so the
 * sleep-rating test can check the HTTP methods in order.
 */
package com.zaldelix.sportsolutions;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile's pages (general, medical, stats, sleep rating) and the rules of the medical and stats pages. */
public class ProfileTest extends AppTest {
    /**
     * Day/month/year, the form of the profile's date labels.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @Test
    public void profileShowsPersonInjuriesAndStatsAndStoresTheMenstrualDate() {
        logIn(GIULIA, GIULIA_PASSWORD);
        Profile profile = openProfile();
        assertEquals("Rossi Giulia 14/03/2007 Bergamo midfielder giulia.rossi@example.com", text(profile, R.id.fragment_profile_lastname)
                + " " + text(profile, R.id.fragment_profile_firstname) + " " + text(profile, R.id.fragment_profile_birthdate) + " "
                + text(profile, R.id.fragment_profile_birthlocation) + " " + text(profile, R.id.fragment_profile_role) + " "
                + text(profile, R.id.fragment_profile_email));
        assertEquals("A+", text(profile, R.id.fragment_profile_blood_group));
        // One injury's date, severity and description, one per line.
        assertEquals("05/11/2024\nLieve\nDistorsione caviglia destra\n", texts(profile.findViewById(R.id.fragment_profile_injury_container)));
        assertEquals("Goal segnati 2", text(profile, R.id.fragment_profile_scores_label) + " " + text(profile, R.id.fragment_profile_scores));

        View button = profile.findViewById(R.id.btn_communicate_menstruation);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The label shows today in day/month/year form once the server has answered.
        waitFor(() -> text(profile, R.id.fragment_medic_menstruation_date).equals(LocalDate.now().format(DAY)));
        // The server stores the date in ISO form, so only its start is compared.
        assertTrue(server.person(1).get("menstruation_date").getAsString().startsWith(LocalDate.now().toString()));
        // The latest dialog carries the success message.
        assertEquals(profile.getString(R.string.menstrual_data_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void sleepRatingIsReadForThePickedDatePostedWhenNewAndPutWhenRated() throws Exception {
        logIn(GIULIA, GIULIA_PASSWORD);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // The assertions read this same object back, so the server's writes land in it: yesterday
        // starts rated 4, today unrated.
        JsonObject ratings = new JsonObject();
        ratings.addProperty(yesterday.toString(), 4);
        server.person(1).add("sleep_ratings", ratings);
        List<String> calls = new CopyOnWriteArrayList<>();
        // Records the HTTP method of every call under the sleep-rating path.
        hook("/me/sleep-rating", exchange -> calls.add(exchange.getRequestMethod()));
        Profile profile = openProfile();
        // Opening makes one call, the GET for today.
        waitFor(() -> calls.size() == 1);
        // Today has no rating, so the current value shows "S.V.".
        assertEquals(LocalDate.now().format(DAY) + " S.V.", text(profile, R.id.profile_sleeprating_date_label) + " " + text(profile, R.id.profile_sleeprating_rating_current));

        // Today had no rating, so this send is the POST.
        rate(profile, "5");
        waitFor(() -> text(profile, R.id.profile_sleeprating_rating_current).equals("5"));
        assertEquals(5, ratings.get(LocalDate.now().toString()).getAsInt());

        profile.findViewById(R.id.profile_sleeprating_date_label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker lives in the dialog fragment tagged "selectSleepDate".
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("selectSleepDate")).getDialog();
        // `updateDate` takes a zero-based month, hence the minus one.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Picking yesterday triggers a second GET, which returns the stored 4.
        waitFor(() -> text(profile, R.id.profile_sleeprating_rating_current).equals("4"));
        assertEquals(yesterday.format(DAY), text(profile, R.id.profile_sleeprating_date_label));

        // Yesterday already has a rating, so this send is the PUT that changes 4 to 2.
        rate(profile, "2");
        waitFor(() -> text(profile, R.id.profile_sleeprating_rating_current).equals("2"));
        assertEquals(2, ratings.get(yesterday.toString()).getAsInt());
        assertEquals(Arrays.asList("GET", "POST", "GET", "PUT"), calls);
    }

    @Test
    public void menstrualButtonOnlyForWomenFrom15NotJustStoredAndGoalkeeperSeesGoalsTaken() {
        logIn(GIULIA, GIULIA_PASSWORD);
        server.person(1).addProperty("menstruation_date", LocalDate.now() + " 00:00:00");
        // A menstruation date already stored today hides the button.
        assertEquals(View.GONE, openProfile().findViewById(R.id.btn_communicate_menstruation).getVisibility());
        server.person(1).addProperty("menstruation_date", LocalDate.now().minusDays(10) + " 00:00:00");
        // A date 10 days back shows it again.
        assertEquals(View.VISIBLE, openProfile().findViewById(R.id.btn_communicate_menstruation).getVisibility());
        server.person(1).remove("menstruation_date");
        // Born 14 years and 10 days ago, the athlete is under 15, so the button stays hidden.
        server.person(1).addProperty("birth_date", LocalDate.now().minusYears(14).minusDays(10) + " 00:00:00");
        assertEquals(View.GONE, openProfile().findViewById(R.id.btn_communicate_menstruation).getVisibility());

        Constants.AUTHTOKEN = "";
        logIn(MARCO, MARCO_PASSWORD);
        Profile marco = openProfile();
        assertEquals(View.GONE, marco.findViewById(R.id.btn_communicate_menstruation).getVisibility());
        // This account's role shows goals conceded instead of goals scored.
        assertEquals("Goal subiti 7", text(marco, R.id.fragment_profile_scores_label) + " " + text(marco, R.id.fragment_profile_scores));
    }

    @Test
    public void profileWithoutATeamShowsItsStatsAndATurnedScreenFillsItsPagesAgain() {
        // Removing athlete "1" from the second team leaves person 1 without a team, yet the stats
        // must still show.
        server.data().getAsJsonArray("teams").get(1).getAsJsonObject().getAsJsonObject("athletes").remove("1");
        logIn(GIULIA, GIULIA_PASSWORD);
        // Built directly rather than with `start` so the controller is at hand for `recreate`.
        ActivityController<Profile> profile = Robolectric.buildActivity(Profile.class).setup();
        waitFor(() -> !text(profile.get(), R.id.fragment_profile_bmi).isEmpty());
        assertEquals("Goal segnati 2", text(profile.get(), R.id.fragment_profile_scores_label) + " " + text(profile.get(), R.id.fragment_profile_scores));

        profile.recreate(); // e.g. the phone turned
        waitFor(() -> !text(profile.get(), R.id.fragment_profile_bmi).isEmpty());
        assertEquals("Rossi", text(profile.get(), R.id.fragment_profile_lastname));
    }

    /** Starts Profile as the side menu does; the stand-in answers at once. */
    private Profile openProfile() {
        Profile profile = start(Profile.class);
        // The BMI text is taken as the sign that the pages are filled.
        waitFor(() -> !text(profile, R.id.fragment_profile_bmi).isEmpty());
        return profile;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void rate(Activity screen, String value) {
        Spinner spinner = screen.findViewById(R.id.profile_sleeprating_rating_spinner);
        // Selects the item whose text equals value; with no match the selection stays where it
        // was.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(value)) spinner.setSelection(i);
        screen.findViewById(R.id.profile_sleeprating_rating_btn).performClick();
    }

    /** Passes the app's calls under path to before, then to the stand-in. */
    private void hook(String path, Consumer<HttpExchange> before) throws Exception {
        // StubServer keeps its HttpServer and request handler private, so both are reached by
        // reflection.
        Field http = StubServer.class.getDeclaredField("http");
        Method handle = StubServer.class.getDeclaredMethod("handle", HttpExchange.class);
        http.setAccessible(true);
        handle.setAccessible(true);
        ((HttpServer) http.get(server)).createContext(path, exchange -> {
            before.accept(exchange);
            try {
                // The recorder runs first, then StubServer answers as usual. A reflection failure
                // becomes an IOException, which HttpHandler may throw.
                handle.invoke(server, exchange);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        });
    }
}
