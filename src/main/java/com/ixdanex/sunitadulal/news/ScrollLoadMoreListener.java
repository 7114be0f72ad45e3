/*
 * Triggers paging for CommentsAdapter as the user scrolls near the end of its list. It reads and
 * writes the adapter's isLoading, totalItemCount and lastVisiblePosition fields and does nothing
 * until a load-more listener is set.
 */
package com.ixdanex.sunitadulal.news;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class ScrollLoadMoreListener extends RecyclerView.OnScrollListener {
    final CommentsAdapter adapter;
    final LinearLayoutManager layoutManager;

    ScrollLoadMoreListener(CommentsAdapter adapter, LinearLayoutManager layoutManager) {

        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (adapter.loadMoreListener != null) {
            adapter.totalItemCount = layoutManager.getItemCount();
            adapter.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            // With 25 rows and row 20 the last visible, 25 <= 20 + 5 fires one request; isLoading
            // then blocks repeats until onLoadMoreComplete clears it.
            if (!adapter.isLoading && adapter.totalItemCount <= (adapter.lastVisiblePosition + adapter.visibleThreshold)) {
                adapter.loadMoreListener.onLoadMore();
                adapter.isLoading = true;
            }
        }

    }
}
