/*
 * Lists tests page by page with pull-to-refresh. onCreate loads page 0 and replaces the list's
 * adapter, and a refresh reloads page 0 the same way, discarding any pages appended so far. The
 * EndlessRecyclerOnScrollListener calls onLoadMore with a page number, and each later page is
 * appended to mDataset in place. Appending works because mDataset is always the list the current
 * adapter was built with: every place that assigns one also assigns the other.
 */
package com.zaldelix.sportsolutions;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.omashano.listwrapper.ListWrapper;
import com.zaldelix.sportsolutions.adapters.TestsAdapter;
import com.zaldelix.sportsolutions.customclasses.EndlessRecyclerOnScrollListener;
import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.TestWrapper;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.ErrorManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Tests extends WRActivity {
    private Tests mActivity = this;
    private Toolbar mToolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private List<TestWrapper> mDataset;
    private TestsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tests);
        initViews();

        // Requests page 0 with the other three arguments null, as every request in this class
        // does. The refresh indicator is cleared only if a pull started while this first load was
        // in flight.
        ApiManager.getApiService().tests(0, null, null, null, new Callback<ListWrapper<TestWrapper>>() {
            @Override
            public void success(ListWrapper<TestWrapper> testListWrapper, Response response) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                mDataset = testListWrapper.getData();
                mAdapter = new TestsAdapter(mActivity, mDataset);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                ErrorManager.manageError(mActivity, "tests", error);
            }
        });
    }

    private void initViews() {
        mToolbar = findViewById(R.id.topbar);
        mSwipeRefreshLayout = findViewById(R.id.tests_swiper);
        mRecyclerView = findViewById(R.id.tests_recycler);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        mDataset = new ArrayList<>();
        mAdapter = new TestsAdapter(mActivity, mDataset);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // A refresh replaces both the dataset and the adapter with page 0's results, so later
        // scrolling appends to the new list.
        mSwipeRefreshLayout.setOnRefreshListener(() -> ApiManager.getApiService().tests(0, null, null, null, new Callback<ListWrapper<TestWrapper>>() {
            @Override
            public void success(ListWrapper<TestWrapper> testListWrapper, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                mDataset = testListWrapper.getData();
                mAdapter = new TestsAdapter(mActivity, mDataset);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                ErrorManager.manageError(mActivity, "tests", error);
            }
        }));
        // The listener receives the list's layout manager, and onLoadMore gets the page number to
        // request.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                ApiManager.getApiService().tests(currentPage, null, null, null, new Callback<ListWrapper<TestWrapper>>() {
                    @Override
                    public void success(ListWrapper<TestWrapper> testListWrapper, Response response) {
                        // Records the old size so only the new rows are announced. With 20 rows
                        // and 10 returned, rows 20 to 29 are inserted and the existing rows are
                        // not rebound.
                        int initialSize = mDataset.size();
                        mDataset.addAll(testListWrapper.getData());
                        mAdapter.notifyItemRangeInserted(initialSize, mDataset.size() - initialSize);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ErrorManager.manageError(mActivity, "matches", error);
                    }
                });
            }
        });
    }
}
