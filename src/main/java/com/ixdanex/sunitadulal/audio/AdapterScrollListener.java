/*
 * Triggers paging for a RingtoneAdapter: on each scroll it copies the layout manager's item count
 * and last visible position into the adapter and, if no load is pending, calls the adapter's
 * load-more listener and sets its loading flag.
 */
package com.ixdanex.sunitadulal.audio;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class AdapterScrollListener extends RecyclerView.OnScrollListener {
    final RingtoneAdapter adapter;
    final LinearLayoutManager layoutManager;

    AdapterScrollListener(RingtoneAdapter adapter, LinearLayoutManager linearLayoutManager) {
        this.adapter = adapter;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (adapter.loadMoreListener != null) {
            adapter.totalItemCount = layoutManager
                    .getItemCount();
            adapter.lastVisiblePosition = layoutManager
                    .findLastVisibleItemPosition();
            // Example: 30 items, last visible position 25 and a threshold of 5 give 30 <= 30, so
            // one request fires.
            if (!adapter.loading
                    && adapter.totalItemCount <= (adapter.lastVisiblePosition + adapter.loadThreshold) ) {
                adapter.loadMoreListener.onLoadMore();
                this.adapter.loading = true;
            }
        }
    }
}
