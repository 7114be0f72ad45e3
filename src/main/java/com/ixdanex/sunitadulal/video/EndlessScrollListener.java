/*
 * Starts paging for a VideoAdapter2. On each scroll it writes the layout's item count and last
 * visible position into the adapter. When the end is near and no load is running, it calls the
 * adapter's load-more listener and sets the adapter's loading flag.
 */
package com.ixdanex.sunitadulal.video;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class EndlessScrollListener extends RecyclerView.OnScrollListener {

    final VideoAdapter2 adapter;
    final LinearLayoutManager layoutManager;

    EndlessScrollListener(VideoAdapter2 adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Nothing happens until setLoadMoreListener has been called on the adapter.
        if (adapter.loadMoreListener != null) {
            adapter.totalItemCount = layoutManager.getItemCount();
            adapter.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            if (!adapter.loading
                    && adapter.totalItemCount <= (adapter.lastVisibleItem + adapter.visibleThreshold)) {
                adapter.loadMoreListener.onLoadMore();
                adapter.loading = true;
            }
        }
    }
}
