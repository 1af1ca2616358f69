package com.pelmevio.product.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for paged lists: when the last visible row comes within a few rows of the end of
 * the list, it calls onLoadMore once, and again only after the list has grown.
 */
public abstract class EndlessScrollRecyclListener extends RecyclerView.OnScrollListener {

    /**
     * How many rows before the end the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager mLayoutManager;
    /**
     * The number of pages loaded so far, 0 until the list first fills.
     */
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * True while a page is awaited; starts true because the caller requests the first page itself.
     */
    private boolean loading = true;

    public EndlessScrollRecyclListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        // This is -1 when no row is visible.
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

        if (totalItemCount < previousTotalItemCount) {
            // The list was replaced by a shorter one, so paging starts again.
            currentPage = 0;
            previousTotalItemCount = 0;
            loading = true;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            // The awaited page has arrived.
            loading = false;
            previousTotalItemCount = totalItemCount;
            // The first fill moves the count from 0 to 1.
            currentPage++;
        }
        // For example, with 20 rows a page is asked for once the last visible row reaches index
        // 15.
        if (!loading && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
            // Set before the call, so no further request is made until the count grows. A page
            // that adds no rows leaves this true, and no more pages are asked for.
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    /**
     * Asks for the page after the ones loaded; page counts the pages loaded so far and
     * totalItemsCount is the number of rows the list holds now.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
