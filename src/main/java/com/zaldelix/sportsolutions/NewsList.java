/*
 * Shows news as a paged list. onCreate loads page 0, and EndlessRecyclerOnScrollListener asks for
 * each later page as the user nears the end; those pages are appended to the same list.
 * Pull-to-refresh loads page 0 again and puts a fresh NewsAdapter on the RecyclerView. The scroll
 * listener starts its page count over whenever the adapter changes, so after the first load or a
 * refresh, paging resumes from page 1. mDataset is the list the current adapter holds, which is
 * why an append only needs a range notification.
 */
package com.zaldelix.sportsolutions;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.omashano.listwrapper.ListWrapper;
import com.zaldelix.sportsolutions.adapters.NewsAdapter;
import com.zaldelix.sportsolutions.customclasses.EndlessRecyclerOnScrollListener;
import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.News;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.ErrorManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsList extends WRActivity {
    private NewsList mActivity = this;
    private Toolbar mToolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private List<News> mDataset;
    private NewsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        initViews();

        ApiManager.getApiService().news(0, null, new Callback<ListWrapper<News>>() {
            @Override
            public void success(ListWrapper<News> newsListWrapper, Response response) {
                // The first load is not started by a swipe, so the spinner is stopped only if the
                // user has pulled to refresh in the meantime.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                mDataset = newsListWrapper.getData();
                // The adapter is replaced rather than notified: the empty one from initViews holds
                // a different list, and the change of adapter resets the scroll listener's page
                // count.
                mAdapter = new NewsAdapter(mActivity, mDataset);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                ErrorManager.manageError(mActivity, "news", error);
            }
        });
    }

    private void initViews() {
        mToolbar = findViewById(R.id.topbar);
        mSwipeRefreshLayout = findViewById(R.id.news_list_swiper);
        mRecyclerView = findViewById(R.id.news_list_recview);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        // An empty list and adapter are set so the RecyclerView has an adapter before page 0
        // arrives.
        mDataset = new ArrayList<>();
        mAdapter = new NewsAdapter(mActivity, mDataset);
        // Tells the RecyclerView that adapter changes do not change its own size, so inserts do
        // not trigger a full relayout.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // A refresh replaces the list and adapter the same way the first load does, and the
        // spinner is turned off on either outcome.
        mSwipeRefreshLayout.setOnRefreshListener(() -> ApiManager.getApiService().news(0, null, new Callback<ListWrapper<News>>() {
            @Override
            public void success(ListWrapper<News> newsListWrapper, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                mDataset = newsListWrapper.getData();
                mAdapter = new NewsAdapter(mActivity, mDataset);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                ErrorManager.manageError(mActivity, "news", error);
            }
        }));
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                ApiManager.getApiService().news(currentPage, null, new Callback<ListWrapper<News>>() {
                    @Override
                    public void success(ListWrapper<News> newsListWrapper, Response response) {
                        // Appends in place and notifies only the new range: with 20 items and a
                        // 10-item page, positions 20 to 29 are reported as inserted.
                        int initialSize = mDataset.size();
                        mDataset.addAll(newsListWrapper.getData());
                        mAdapter.notifyItemRangeInserted(initialSize, mDataset.size() - initialSize);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // After a failure the scroll listener still counts the page as requested,
                        // so it asks again only after the list grows or is replaced.
                        ErrorManager.manageError(mActivity, "news", error);
                    }
                });
            }
        });
    }
}
