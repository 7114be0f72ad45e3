package com.ixdanex.sunitadulal.audio;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Paging trigger for AudioAdapter. When the last visible position is within loadThreshold of the
 * item count, it asks the listener for the next page. It then sets loading so it fires once until
 * cleared.
 */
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
            // Despite the names, visibleItemCount holds the total item count and firstVisibleItem
            // holds the last visible position.
            adapter.visibleItemCount = layoutManager
                    .getItemCount();
            adapter.firstVisibleItem = layoutManager
                    .findLastVisibleItemPosition();
            if (!adapter.loading
                    && adapter.visibleItemCount <= (adapter.firstVisibleItem + adapter.loadThreshold)) {
                adapter.loadMoreListener.onLoadMore();
                this.adapter.loading = true;
            }
        }
    }
}
