/*
 * Tests the team overview list with its sticky section headers and zoomable image, the presences
 * screen with its team spinner, percentages and date filters, and the Parcelable round trip of a
 * Person parsed by Gson. Each screen is started after a login, and the tests wait on the adapter's
 * item count because rows come from the server asynchronously. layout then forces the RecyclerView
 * to create child views so their texts can be read. pick drives the date dialogs, and each change
 * of filter is followed by a fresh wait for the expected count.
 */
package com.zaldelix.sportsolutions;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.zaldelix.sportsolutions.data.Person;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The team overview and the presences. */
public class TeamAndPresencesTest extends AppTest {

    @Test
    public void teamOverviewShowsMembersUnderTheirHeadersAndZoomsTheImage() {
        logIn(MARCO, MARCO_PASSWORD);
        TeamOverview team = start(TeamOverview.class, new Intent().putExtra("team_id", 1));
        RecyclerView list = team.findViewById(R.id.team_overview_list);
        // Seven members: five athletes and then two staff, as the texts below show.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        assertEquals("PRIMA SQUADRA", ((TextView) team.findViewById(R.id.title)).getText().toString());
        // A RecyclerView creates no child views until it is measured and laid out, and that does
        // not happen here on its own.
        layout(list);
        assertEquals("Bianchi Marco\ngoalkeeper\nVerdi Luca\ndefender\nNeri Andrea\nmidfielder\nRusso Paolo\nforward\n"
                + "Gallo Simone\nmidfielder\nConti Roberto\ncoach\nFerri Elena\nathletic trainer\n", texts(list));
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0);
        assertEquals("Atleti\n", texts(headers.getHeaderView(list, 0)));
        // Header views are reused per section: positions 0 to 4 share one Atleti view, and 5 and 6
        // share one Staff view.
        assertSame(headers.getHeaderView(list, 0), headers.getHeaderView(list, 4));
        assertEquals("Staff\n", texts(headers.getHeaderView(list, 5)));
        assertSame(headers.getHeaderView(list, 5), headers.getHeaderView(list, 6));

        View zoomable = team.findViewById(R.id.team_overview_image_zoomable);
        assertEquals(View.GONE, zoomable.getVisibility());
        team.findViewById(R.id.team_overview_image).performClick();
        assertEquals(View.VISIBLE, zoomable.getVisibility());
        // The first back press only closes the zoomed image; the second one finishes the screen.
        team.onBackPressed();
        assertEquals(View.GONE, zoomable.getVisibility());
        assertFalse(team.isFinishing());
        team.onBackPressed();
        assertTrue(team.isFinishing());
    }

    @Test
    public void presencesShowTeamPercentagesAndOneRowADayFilteredByDates() {
        logIn(GIULIA, GIULIA_PASSWORD);
        PresencesList presences = start(PresencesList.class, new Intent().putExtra("team_id", 2));
        RecyclerView rows = presences.findViewById(R.id.presences_recycler);
        waitFor(() -> rows.getAdapter().getItemCount() == 8);
        assertEquals("Femminile - 2024/2025\n", texts(((Spinner) presences.findViewById(R.id.presences_teams_spinner)).getSelectedView()));
        // The order is present, missed, injured, sick. With 8 rows, 63% and 13% fit 5 rows and 1
        // row (62.5% and 12.5% rounded up).
        assertEquals("63% 13% 13% 13%", percentages(presences));

        pick(presences, R.id.presences_filter_start, LocalDate.now().minusDays(10));
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // From ten days ago, three rows remain: two present (67%) and one sick (33%).
        assertEquals("67% 0% 0% 33%", percentages(presences));
        pick(presences, R.id.presences_filter_end, LocalDate.now().minusDays(3));
        // An end date three days ago drops one more row, so one of those three fell within the
        // last three days.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                ((TextView) presences.findViewById(R.id.presences_filter_start)).getText().toString());
        assertEquals("50% 0% 0% 50%", percentages(presences));
        layout(rows);
        // Rows are listed newest first, five and eight days ago, each at 19:30.
        assertEquals(LocalDate.now().minusDays(5) + " 19:30:00\nMalato\n" + LocalDate.now().minusDays(8) + " 19:30:00\nPresente\n", texts(rows));

        pick(presences, R.id.presences_filter_start, null);
        // Clearing the start keeps the end filter, so 7 of the 8 rows remain: 4/7 present is 57%,
        // and 1/7 each is 14%.
        waitFor(() -> rows.getAdapter().getItemCount() == 7);
        assertEquals("", ((TextView) presences.findViewById(R.id.presences_filter_start)).getText().toString());
        assertEquals("57% 14% 14% 14%", percentages(presences));
    }

    @Test
    public void presencesShowTheTeamTheyWereOpenedFor() {
        logIn(MARCO, MARCO_PASSWORD); // athlete of "Prima Squadra", staff of "Femminile"
        PresencesList presences = start(PresencesList.class, new Intent().putExtra("team_id", 2));
        Spinner teams = presences.findViewById(R.id.presences_teams_spinner);
        RecyclerView rows = presences.findViewById(R.id.presences_recycler);
        waitFor(() -> rows.getAdapter().getItemCount() == 8); // the past trainings of "Femminile" (12 for "Prima Squadra")
        assertEquals("Femminile - 2024/2025\n", texts(teams.getSelectedView()));
    }

    @Test
    public void teamsAndPeopleGoThroughAParcel() {
        Gson gson = new Gson();
        String team = "{\"team_id\":1,\"athletes\":{\"data\":[{\"user_id\":2,\"name\":\"Bianchi Marco\"}]},\"staff\":{\"data\":[]},\"season\":{\"name\":\"2024/2025\"}}";
        Person person = gson.fromJson("{\"teams\":{\"data\":[" + team + "]},\"injuries\":{\"data\":[{\"type\":\"Contusione\"}]}}", Person.class);
        Parcel parcel = Parcel.obtain();
        // The Parcel holds the Parcelable's class name, so reading it back below needs a class
        // loader that can find Person.
        parcel.writeParcelable(person, 0);
        // Writing left the position at the end, so it must be rewound before reading.
        parcel.setDataPosition(0);
        Person back = parcel.readParcelable(Person.class.getClassLoader());
        assertEquals("Bianchi Marco", back.getTeams().getData().get(0).getAthletes().getData().get(0).getName());
        assertEquals("Contusione", back.getInjuries().getData().get(0).getType());
    }

    /** Picks a date in the field's dialog, or "Cancella" when date is null. */
    private static void pick(Activity screen, int field, LocalDate date) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0 while LocalDate months run from 1 to 12, hence the
        // minus one.
        if (date != null) dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(date != null ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private static String percentages(Activity screen) {
        StringBuilder out = new StringBuilder();
        // This order sets the order of the four percentages in the returned string.
        for (int id : new int[]{R.id.presences_percent_presences, R.id.presences_percent_missed, R.id.presences_percent_injured, R.id.presences_percent_sick}) {
            out.append(out.length() > 0 ? " " : "").append(((TextView) screen.findViewById(id)).getText());
        }
        return out.toString();
    }

    private static void layout(View view) {
        // An exact 1080 by 4000 size, tall enough that every row expected in these tests gets a
        // child view to read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }
}
