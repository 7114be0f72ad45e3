/*
 * Scroll listener that starts paging for an events list. On each scroll it records the list's item
 * count and last visible position in the adapter. It calls the adapter's load-more listener once
 * the end comes within the adapter's threshold, then marks the adapter as loading so that further
 * scrolls wait.
 */
package com.ixdanex.sunitadulal.news;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class EventListScrollListener extends RecyclerView.OnScrollListener {

    final EventsAdapter adapter;
    final LinearLayoutManager layoutManager;

    EventListScrollListener(EventsAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // With no load-more listener set, scrolling never updates the counters and never asks for
        // more.
        if (adapter.loadMoreListener != null) {
            adapter.totalItems = layoutManager.getItemCount();
            adapter.lastVisible = layoutManager.findLastVisibleItemPosition();
            // Fires when the last visible row is within the threshold of the end: with 20 items,
            // last visible 15 and threshold 5, 20 <= 20 triggers. The loading flag stays set until
            // the adapter's onLoadMoreComplete clears it.
            if (!adapter.loading && adapter.totalItems <= (adapter.lastVisible + adapter.visibleThreshold)) {
                adapter.loadMoreListener.onLoadMore();
                adapter.loading = true;
            }
        }
    }
}
