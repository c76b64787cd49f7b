package com.zaldelix.sportsolutions.customclasses;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page (1, 2, ...) once the list nears its end; the caller loads page 0 itself.
 * A page is asked once: the next one only after the item count has grown. A new adapter on the
 * list (a refresh) holds page 0 again, so the count starts over.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private int previousTotal = 0;
    private boolean loading = true;
    private int current_page = 0;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (recyclerView.getAdapter() != mAdapter) {
            mAdapter = recyclerView.getAdapter();
            previousTotal = 0;
            loading = true;
            current_page = 0;
        }

        int totalItemCount = mLinearLayoutManager.getItemCount();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        if (!loading && mLinearLayoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            current_page++;
            loading = true;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}
