/*
 * Tests the training-load entry on match and training details. It covers which fields show for a
 * past or future event, picking values from the legend dialog, range warnings, comma decimals, and
 * the values the server keeps for the logged-in athlete. save types into fields, taps the save
 * button and returns the warning's message or null. type changes only the fields it is given, so
 * values typed in an earlier call stay for the next one. load reads what the server stored under
 * "matches/<id>" or "trainings/<id>", and each test checks it after the save has ended.
 */
package com.zaldelix.sportsolutions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zaldelix.sportsolutions.dialogs.LegendDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.zaldelix.sportsolutions.MatchDetailsTest.open;
import static com.zaldelix.sportsolutions.MatchDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The training-load tab of MatchDetails and TrainingDetails; the checks of the values. */
public class TrainingLoadTest extends AppTest {
    /**
     * The messages the app shows for out-of-range values, compared with the dialog text by save's
     * callers.
     */
    private static final String BORG_WARNING = "Valore non valido: inserisci un numero da 0 a 10.",
            GQR_TIA_WARNING = "Valori non validi: GQR e TIA vanno da 1 a 10.",
            QUESTIONNAIRE_WARNING = "Valori del questionario non validi: inserisci un numero da 1 a 7.";

    @Test
    public void matchTrainingLoadSavesBorgWhenPlayedAndQuestionnaireWhenUpcoming() {
        logIn(MARCO, MARCO_PASSWORD);
        MatchDetails played = open("played", 1);
        assertEquals(View.GONE, played.findViewById(R.id.match_details_gqr_wrapper).getVisibility());
        // Borg is picked from legend row 3 rather than typed, and its text is reused to build the
        // expected JSON.
        String borg = pickLegend(played, R.id.match_details_borg_info, 3);
        assertEquals(borg, text(played, R.id.match_details_borg_value));
        played.findViewById(R.id.match_details_borg_btn).performClick();
        waitFor(() -> !played.progress.isShowing());
        // Float.parseFloat gives the float form the stored JSON uses, so a row reading "3" is
        // expected as 3.0.
        assertEquals("{\"borg\":" + Float.parseFloat(borg) + "}", load("matches/1").toString());
        // Reopening the match shows the value read back from the server.
        assertEquals(borg, text(open("played", 1), R.id.match_details_borg_value));

        MatchDetails upcoming = open("upcoming", 8);
        assertEquals(View.GONE, upcoming.findViewById(R.id.match_details_borg_wrapper).getVisibility());
        String sleep = pickLegend(upcoming, R.id.match_details_sleep_info, 2);
        // Sleep comes from the legend; the rest is typed, and the questionnaire is saved through
        // the same button as Borg.
        type(upcoming, R.id.match_details_gqr_value, "6", R.id.match_details_tia_value, "4", R.id.match_details_physic_value, "2",
                R.id.match_details_mental_value, "5", R.id.match_details_pain_value, "3", R.id.match_details_tiredness_value, "6", R.id.match_details_pain_where_value, "Caviglia");
        upcoming.findViewById(R.id.match_details_borg_btn).performClick();
        waitFor(() -> !upcoming.progress.isShowing());
        // The stored object's string keeps insertion order, so the expected keys must come in the
        // order gqr, tia, questionnaire, pain_where.
        assertEquals("{\"gqr\":6.0,\"tia\":4.0,\"questionnaire\":{\"sleep\":" + Float.parseFloat(sleep)
                + ",\"physic\":2.0,\"mental\":5.0,\"pain\":3.0,\"tiredness\":6.0},\"pain_where\":\"Caviglia\"}", load("matches/8").toString());
    }

    @Test
    public void trainingDetailsSavesBorgWhenPastAndQuestionnaireWhenFuture() {
        logIn(MARCO, MARCO_PASSWORD);
        TrainingDetails past = training(101, false);
        assertEquals(View.GONE, past.findViewById(R.id.training_details_gqr_wrapper).getVisibility());
        String borg = pickLegend(past, R.id.training_details_borg_info, 4);
        assertEquals(borg, text(past, R.id.training_details_borg_value));
        // On trainings the save button is right_btn, and a successful save finishes the screen.
        past.findViewById(R.id.right_btn).performClick();
        waitFor(past::isFinishing);
        assertEquals("{\"borg\":" + Float.parseFloat(borg) + "}", load("trainings/101").toString());
        assertEquals(borg, text(training(101, false), R.id.training_details_borg_value));

        TrainingDetails future = training(113, true);
        assertEquals(View.GONE, future.findViewById(R.id.training_details_borg_wrapper).getVisibility());
        // Here GQR comes from the legend and TIA is typed.
        String gqr = pickLegend(future, R.id.training_details_gqr_info, 4);
        type(future, R.id.training_details_tia_value, "8", R.id.training_details_sleep_value, "2", R.id.training_details_physic_value, "3",
                R.id.training_details_mental_value, "4", R.id.training_details_pain_value, "1", R.id.training_details_tiredness_value, "5", R.id.training_details_pain_where_value, "Schiena");
        future.findViewById(R.id.right_btn).performClick();
        waitFor(future::isFinishing);
        assertEquals("{\"gqr\":" + Float.parseFloat(gqr) + ",\"tia\":8.0,\"questionnaire\":{\"sleep\":2.0,\"physic\":3.0,\"mental\":4.0,\"pain\":1.0,\"tiredness\":5.0},"
                + "\"pain_where\":\"Schiena\"}", load("trainings/113").toString());
    }

    @Test
    public void trainingLoadOutOfRangeWarnsCommaDecimalsPassEmptyFieldsAreSkipped() {
        logIn(MARCO, MARCO_PASSWORD);
        MatchDetails played = open("played", 1);
        View save = played.findViewById(R.id.match_details_borg_btn);
        // 11 is above the Borg range of 0 to 10.
        assertEquals(BORG_WARNING, save(played, save, R.id.match_details_borg_value, "11"));
        // A comma decimal is accepted; the stored 7.0 shows that Borg is kept as a whole number.
        assertNull(save(played, save, R.id.match_details_borg_value, "7,4"));
        waitFor(() -> !played.progress.isShowing());
        assertEquals("{\"borg\":7.0}", load("matches/1").toString());

        MatchDetails upcoming = open("upcoming", 8);
        save = upcoming.findViewById(R.id.match_details_borg_btn);
        // A GQR of 11 is over 10.
        assertEquals(GQR_TIA_WARNING, save(upcoming, save, R.id.match_details_gqr_value, "11"));
        // GQR 6,5 now passes, so the sleep value 8 (over 7) triggers the questionnaire warning.
        assertEquals(QUESTIONNAIRE_WARNING, save(upcoming, save, R.id.match_details_gqr_value, "6,5", R.id.match_details_sleep_value, "8"));
        // Sleep is cleared, and physic 0,5 is below 1.
        assertEquals(QUESTIONNAIRE_WARNING, save(upcoming, save, R.id.match_details_sleep_value, "", R.id.match_details_physic_value, "0,5"));
        // GQR 6,5 is still in its field from the earlier calls.
        assertNull(save(upcoming, save, R.id.match_details_physic_value, "2,5"));
        waitFor(() -> !upcoming.progress.isShowing());
        // The empty TIA is sent as 0.0 without a warning, decimals are kept for GQR and physic,
        // and the cleared answers are missing from the questionnaire.
        assertEquals("{\"gqr\":6.5,\"tia\":0.0,\"questionnaire\":{\"physic\":2.5}}", load("matches/8").toString());

        TrainingDetails past = training(102, false);
        save = past.findViewById(R.id.right_btn);
        // 10,6 is over 10; 8,6 below is accepted and stored rounded to 9.0.
        assertEquals(BORG_WARNING, save(past, save, R.id.training_details_borg_value, "10,6"));
        assertNull(save(past, save, R.id.training_details_borg_value, "8,6"));
        waitFor(past::isFinishing);
        assertEquals("{\"borg\":9.0}", load("trainings/102").toString());

        TrainingDetails future = training(114, true);
        save = future.findViewById(R.id.right_btn);
        // On the training screen, an out-of-range TIA shows the Borg message.
        assertEquals(BORG_WARNING, save(future, save, R.id.training_details_tia_value, "10,5"));
        // TIA 4,5 passes; mental 7,5 is over 7.
        assertEquals(QUESTIONNAIRE_WARNING, save(future, save, R.id.training_details_tia_value, "4,5", R.id.training_details_mental_value, "7,5"));
        // Mental is cleared, and sleep 0 is below 1: a typed 0 counts as a value, while an empty
        // field does not.
        assertEquals(QUESTIONNAIRE_WARNING, save(future, save, R.id.training_details_mental_value, "", R.id.training_details_sleep_value, "0"));
        assertNull(save(future, save, R.id.training_details_sleep_value, ""));
        waitFor(future::isFinishing);
        // With every questionnaire field empty, the questionnaire is stored as an empty object,
        // and the untyped GQR as 0.0.
        assertEquals("{\"gqr\":0.0,\"tia\":4.5,\"questionnaire\":{}}", load("trainings/114").toString());
    }

    private JsonObject load(String event) {
        // Server record 2 is the athlete each test here logs in with.
        return server.person(2).getAsJsonObject("loads").getAsJsonObject(event);
    }

    private static TrainingDetails training(int id, boolean future) {
        TrainingDetails details = start(TrainingDetails.class, new Intent().putExtra("trainingId", id).putExtra("is_future", future));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the progress dialog, until the values are read
        return details;
    }

    private static void type(Activity screen, Object... idsAndTexts) {
        // Arguments come in id and text pairs: an odd count runs past the array, and a non-Integer
        // id or non-String text fails its cast.
        for (int i = 0; i < idsAndTexts.length; i += 2) ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    /** Types the values and saves: the warning shown (then closed), or null. */
    private static String save(Activity screen, View button, Object... idsAndTexts) {
        type(screen, idsAndTexts);
        button.performClick();
        // The latest dialog may be the progress dialog, or a warning dismissed by an earlier call,
        // so both checks are needed before treating it as a new warning.
        Dialog shown = ShadowDialog.getLatestDialog();
        if (!(shown instanceof AlertDialog) || !shown.isShowing()) return null;
        shown.dismiss();
        return ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the (i) button, then the legend's row: the value picked. */
    private static String pickLegend(FragmentActivity screen, int infoButton, int row) {
        screen.findViewById(infoButton).performClick();
        // The legend is a DialogFragment that appears asynchronously and is found by its tag.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(LegendDialogFragment.TAG) != null);
        DialogFragment legend = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(LegendDialogFragment.TAG);
        RecyclerView rows = legend.requireView().findViewById(R.id.legend_dialog_list);
        // row indexes the RecyclerView's child views, so the wait is for at least row + 1 laid-out
        // rows.
        waitFor(() -> rows.getChildCount() > row);
        String value = ((TextView) rows.getChildAt(row).findViewById(R.id.training_load_info_number)).getText().toString();
        rows.getChildAt(row).performClick();
        // Tapping a row closes the legend, and the wait lasts until the fragment is removed so the
        // caller continues with it gone.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(LegendDialogFragment.TAG) == null);
        return value;
    }
}
