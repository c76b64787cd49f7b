/*
 * Shows one team test. The TestWrapper passed as the selected_test parcelable extra supplies the
 * title, date, protocol, result unit and objective text. The test's results are fetched by its
 * team test id into a list. onCreate reads the extra before initViews because initViews reads
 * currentTest to fill the header fields. The list starts with an empty adapter, which is swapped
 * for a new one when results arrive.
 */
package com.zaldelix.sportsolutions;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omashano.listwrapper.ListWrapper;
import com.zaldelix.sportsolutions.adapters.TestResultsAdapter;
import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.TestResult;
import com.zaldelix.sportsolutions.data.TestWrapper;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.ErrorManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TestDetails extends WRActivity {
    private TestDetails mActivity = this;

    private Toolbar mToolbar;

    private TextView testDate;
    private TextView testProtocol;
    private TextView testResults;
    private TextView testObjective;
    private RecyclerView mRecycler;
    private TestWrapper currentTest;

    private List<TestResult> mDataset;
    private TestResultsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_details);
        // Read first because both initViews and the results request use it.
        currentTest = getIntent().getParcelableExtra("selected_test");
        initViews();

        // Results are requested by getTeam_test_id. On success the list gets a new adapter over
        // the returned data, which also receives currentTest.
        ApiManager.getApiService().test(currentTest.getTeam_test_id(), new Callback<ListWrapper<TestResult>>() {
            @Override
            public void success(ListWrapper<TestResult> testResultListWrapper, Response response) {
                mDataset = testResultListWrapper.getData();
                mAdapter = new TestResultsAdapter(mActivity, mDataset, currentTest);
                mRecycler.setAdapter(mAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorManager.manageError(mActivity, "test", error);
            }
        });
    }

    private void initViews() {
        mToolbar = findViewById(R.id.topbar);
        // The title view is needed only once, to show the test name, so it stays local.
        TextView mTitle = findViewById(R.id.title);
        testDate = findViewById(R.id.test_details_date);
        testProtocol = findViewById(R.id.test_details_protocol);
        testResults = findViewById(R.id.test_details_results);
        testObjective = findViewById(R.id.test_details_objective);
        mRecycler = findViewById(R.id.test_details_recycler);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        mTitle.setText(currentTest.getTest().getName());
        // Formats the test's date as day/month/year in the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        testDate.setText(sdf.format(currentTest.getDate()));
        testProtocol.setText(currentTest.getTest().getTest_description());
        testResults.setText(currentTest.getTest().getUnit_description());
        testObjective.setText(currentTest.getTest().getObjective());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setHasFixedSize(false);
        mRecycler.setLayoutManager(mLayoutManager);
        // Empty placeholder so the list can lay out before results arrive; onCreate's callback
        // later replaces both the list and the adapter.
        mDataset = new ArrayList<>();
        mAdapter = new TestResultsAdapter(mActivity, mDataset, currentTest);
        mRecycler.setAdapter(mAdapter);
    }
}
