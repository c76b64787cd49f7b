/*
 * Shows a list of tournaments fetched from the API. onCreate sets up a blocking progress dialog,
 * then initViews attaches the toolbar and an adapter over an empty list, and only then sends the
 * asynchronous tournaments request. On success the dialog closes and a new adapter over the
 * returned data replaces the empty one. On failure the dialog closes and the error goes to
 * ErrorManager with the string "tournaments". initViews has to run before the request because both
 * callbacks use mRecyclerView.
 */
package com.zaldelix.sportsolutions;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omashano.listwrapper.ListWrapper;
import com.zaldelix.sportsolutions.adapters.TournamentsAdapter;
import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.Tournament;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.ErrorManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TournamentsList extends WRActivity {
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private TournamentsAdapter mAdapter;
    private List<Tournament> mDataset;
    private ProgressDialog progress;
    private TournamentsList mActivity = this;

    /**
     * Activity creation
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournaments_list);

        // The dialog cannot be cancelled by the user, so only the two callbacks close it, and each
        // of them must call dismiss.
        progress = new ProgressDialog(mActivity);
        progress.setMessage(getString(R.string.ui_loading));
        progress.setCancelable(false);
        progress.setIndeterminate(true);

        // Starts empty so that initViews can attach an adapter before any data arrives.
        mDataset = new ArrayList<>();

        initViews();

        progress.show();
        ApiManager.getApiService().tournaments(new Callback<ListWrapper<Tournament>>() {
            @Override
            public void success(ListWrapper<Tournament> tournamentsWrapperData, Response response) {
                progress.dismiss();

                // The list reference is replaced rather than filled, so the old adapter would keep
                // the empty list; that is why a new adapter is built below.
                mDataset = tournamentsWrapperData.getData();
                mAdapter = new TournamentsAdapter(mActivity, mDataset);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                progress.dismiss();
                ErrorManager.manageError(mActivity, "tournaments", error);
            }
        });
    }

    /**
     * Sets up the top toolbar, the title, back arrow and the tournaments list.
     */
    private void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.topbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.tournaments_list_recview);

        setSupportActionBar(mToolbar);

        // getSupportActionBar can return null, so the title is hidden only when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Tells RecyclerView that item changes do not resize the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new TournamentsAdapter(mActivity, mDataset);
        mRecyclerView.setAdapter(mAdapter);
    }
}
