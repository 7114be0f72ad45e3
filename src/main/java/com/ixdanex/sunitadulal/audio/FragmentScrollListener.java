/*
 * Triggers paging for an AudioAdapter: each scroll records the item count and last visible
 * position on the adapter and, when nothing is loading and the end is within loadThreshold items,
 * calls its load-more listener and marks it as loading.
 */
package com.ixdanex.sunitadulal.audio;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class FragmentScrollListener extends RecyclerView.OnScrollListener {
    final AudioAdapter adapter;
    final LinearLayoutManager layoutManager;

    FragmentScrollListener(AudioAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (adapter.loadMoreListener != null) {
            adapter.totalItemCount = layoutManager
                    .getItemCount();
            adapter.lastVisiblePosition = layoutManager
                    .findLastVisibleItemPosition();
            // The loading flag stops repeated requests until it is cleared elsewhere.
            if (!adapter.loading
                    && adapter.totalItemCount <= (adapter.lastVisiblePosition + adapter.loadThreshold)) {
                adapter.loadMoreListener.onLoadMore();
                this.adapter.loading = true;
            }
        }
    }
}
