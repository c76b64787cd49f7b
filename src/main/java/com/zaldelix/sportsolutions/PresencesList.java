/*
 * Shows a team's attendance percentages and presence entries, filtered by team and by optional
 * start and end dates. onCreate builds the views, fetches the team list into the spinner and
 * selects the team whose id came in the intent. Each spinner selection stores that team's id and
 * calls updateData, which requests presences for it using the text of the two date fields. The
 * date pickers write dd/MM/yyyy text into those fields and then reload, so the field text, not the
 * Calendar fields, is what reaches the request. One ProgressDialog is shown before each request
 * and dismissed in both callbacks.
 */
package com.zaldelix.sportsolutions;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omashano.listwrapper.ListWrapper;
import com.zaldelix.sportsolutions.adapters.PresencesAdapter;
import com.zaldelix.sportsolutions.adapters.PresencesTeamsSpinnerAdapter;
import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.PresencesWrapper;
import com.zaldelix.sportsolutions.data.Team;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.ErrorManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PresencesList extends WRActivity {
    private PresencesList mActivity = this;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private TextView filterStart;
    private TextView filterEnd;
    private Spinner teamsSpinner;

    /**
     * Dates the two pickers open on. Null means no date is picked, so the next picker opens on
     * today. The click listeners create them and the clear button sets them back to null.
     */
    private Calendar currentStartCal;
    private Calendar currentEndCal;

    private TextView percentPresences;
    private TextView percentMissed;
    private TextView percentInjured;
    private TextView percentSick;

    private List<PresencesWrapper.Presence> mDataset;
    private PresencesAdapter mAdapter;

    private List<Team> teamsDataset;
    private PresencesTeamsSpinnerAdapter teamsSpinnerAdapter;
    /**
     * Team whose presences are requested. It starts as the intent's team_id extra, or 0 when that
     * is absent, and then takes the id of each spinner selection.
     */
    private int currentTeamId;

    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presences_list);

        currentTeamId = getIntent().getIntExtra("team_id", 0);

        // Built before initViews and the first request, since the teams fetch and every updateData
        // call show it. It is not cancelable, so only a callback closes it.
        progress = new ProgressDialog(mActivity);
        progress.setMessage(getString(R.string.ui_loading));
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        initViews();

        progress.show();
        ApiManager.getApiService().teams(new Callback<ListWrapper<Team>>() {
            @Override
            public void success(ListWrapper<Team> teamListWrapper, Response response) {
                // A new adapter is built over the returned list instead of filling the old one.
                // This keeps teamsDataset the same list the spinner shows, which onItemSelected
                // indexes by position.
                teamsDataset = teamListWrapper.getData();
                teamsSpinnerAdapter = new PresencesTeamsSpinnerAdapter(mActivity, teamsDataset);
                teamsSpinner.setAdapter(teamsSpinnerAdapter);
                // the team asked for by the intent, else the first one
                for (int i = 0; i < teamsDataset.size(); i++) if (teamsDataset.get(i).getTeam_id() == currentTeamId) teamsSpinner.setSelection(i);
                progress.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progress.dismiss();
                ErrorManager.manageError(mActivity, "teams", error);
            }
        });

    }

    /**
     * Requests presences for currentTeamId between from and to, which are the raw dd/MM/yyyy
     * filter texts. It then fills the four percentage labels and installs a new adapter over the
     * returned list.
     */
    private void updateData(String from, String to) {
        progress.show();
        // A cleared filter field gives an empty string, which becomes null so that side has no
        // bound. For example, a picked start and a cleared end send the start text and null.
        if (from != null && from.length() == 0) from = null;
        if (to != null && to.length() == 0) to = null;
        ApiManager.getApiService().presences(currentTeamId, from, to, new Callback<PresencesWrapper>() {
            @Override
            public void success(PresencesWrapper presencesWrapper, Response response) {
                percentPresences.setText(presencesWrapper.getStats().getPresences_pct());
                percentMissed.setText(presencesWrapper.getStats().getAbsences_pct());
                percentInjured.setText(presencesWrapper.getStats().getInjuries_pct());
                percentSick.setText(presencesWrapper.getStats().getIll_pct());

                // The dataset and adapter are replaced on every reload, so earlier results are
                // dropped.
                mDataset = presencesWrapper.getPresences();
                mAdapter = new PresencesAdapter(mActivity, mDataset);
                mRecyclerView.setAdapter(mAdapter);
                progress.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progress.dismiss();
                ErrorManager.manageError(mActivity, "presences", error);
            }
        });
    }

    /**
     * Must run before any request, because the callbacks write into the views and adapters created
     * here.
     */
    private void initViews() {
        mToolbar = findViewById(R.id.topbar);
        filterStart = findViewById(R.id.presences_filter_start);
        filterEnd = findViewById(R.id.presences_filter_end);
        percentPresences = findViewById(R.id.presences_percent_presences);
        percentMissed = findViewById(R.id.presences_percent_missed);
        percentInjured = findViewById(R.id.presences_percent_injured);
        percentSick = findViewById(R.id.presences_percent_sick);
        mRecyclerView = findViewById(R.id.presences_recycler);
        teamsSpinner = findViewById(R.id.presences_teams_spinner);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mDataset = new ArrayList<>();
        mAdapter = new PresencesAdapter(mActivity, mDataset);
        mRecyclerView.setAdapter(mAdapter);

        filterStart.setOnClickListener(view -> {
            if (currentStartCal == null) currentStartCal = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, (datePicker, year, month, dayOfMonth) -> {
                // tempCal starts at the current instant and only year, month and day are
                // overwritten, so the time of day is now; only the date is formatted. The picker's
                // month is zero-based like Calendar.MONTH, so March arrives as 2 and is stored as
                // is.
                Calendar tempCal = Calendar.getInstance();
                tempCal.set(Calendar.YEAR, year);
                tempCal.set(Calendar.MONTH, month);
                tempCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                currentStartCal.setTimeInMillis(tempCal.getTimeInMillis());
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                filterStart.setText(sdf.format(currentStartCal.getTime()));
                // Reloads with both field texts, so an end filter that is already set still
                // applies.
                updateData(filterStart.getText().toString(), filterEnd.getText().toString());
            }, currentStartCal.get(Calendar.YEAR), currentStartCal.get(Calendar.MONTH), currentStartCal.get(Calendar.DAY_OF_MONTH));
            // The negative button, labelled Cancella, clears the start filter. It empties the
            // text, drops the Calendar so the next open starts on today, and reloads with no start
            // bound.
            datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancella", (dialogInterface, which) -> {
                filterStart.setText("");
                currentStartCal = null;
                updateData(filterStart.getText().toString(), filterEnd.getText().toString());
            });
            datePickerDialog.show();
        });
        filterEnd.setOnClickListener(view -> {
            // Same flow for the end date, with its own Calendar and the same format and clear
            // button.
            if (currentEndCal == null) currentEndCal = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, (datePicker, year, month, dayOfMonth) -> {
                Calendar tempCal = Calendar.getInstance();
                tempCal.set(Calendar.YEAR, year);
                tempCal.set(Calendar.MONTH, month);
                tempCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                currentEndCal.setTimeInMillis(tempCal.getTimeInMillis());
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                filterEnd.setText(sdf.format(currentEndCal.getTime()));
                updateData(filterStart.getText().toString(), filterEnd.getText().toString());
            }, currentEndCal.get(Calendar.YEAR), currentEndCal.get(Calendar.MONTH), currentEndCal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancella", (dialogInterface, which) -> {
                filterEnd.setText("");
                currentEndCal = null;
                updateData(filterStart.getText().toString(), filterEnd.getText().toString());
            });
            datePickerDialog.show();
        });

        teamsDataset = new ArrayList<>();
        teamsSpinnerAdapter = new PresencesTeamsSpinnerAdapter(mActivity, teamsDataset);
        teamsSpinner.setAdapter(teamsSpinnerAdapter);
        teamsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each selection stores the chosen team's id and reloads presences with the
                // current date filter texts.
                currentTeamId = teamsDataset.get(position).getTeam_id();
                updateData(filterStart.getText().toString(), filterEnd.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
