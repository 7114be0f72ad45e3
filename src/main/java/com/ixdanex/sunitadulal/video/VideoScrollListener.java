/*
 * Drives paging for VideoAdapter. On each scroll it records the item count and last visible
 * position on the adapter. When not already loading and the end is near, it calls the load-more
 * listener once, then sets loading until the adapter's finishLoading clears it.
 */
package com.ixdanex.sunitadulal.video;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class VideoScrollListener extends RecyclerView.OnScrollListener {
    final VideoAdapter adapter;
    final LinearLayoutManager layoutManager;

    VideoScrollListener(VideoAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (adapter.loadMoreListener != null) {
            adapter.totalItemCount = layoutManager.getItemCount();
            adapter.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            // Request the next page once the last item comes within the threshold
            if (!adapter.loading && adapter.totalItemCount <= adapter.lastVisiblePosition + adapter.threshold) {
                adapter.loadMoreListener.onLoadMore();
                adapter.loading = true;
            }
        }
    }
}
