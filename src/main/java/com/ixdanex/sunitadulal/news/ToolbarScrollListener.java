/*
 * Keeps NewsDetailActivity's action button hidden while the list is moving and shows it again once
 * scrolling stops.
 */
package com.ixdanex.sunitadulal.news;

import android.support.v7.widget.RecyclerView;

class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    final NewsDetailActivity activity;

    ToolbarScrollListener(NewsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Reaching the idle state after any scroll brings the button back.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.actionButton.show();
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolling in either direction hides the button; a zero dy, as in a purely horizontal
        // scroll, leaves it as it is.
        if (dy > 0) {
            activity.actionButton.hide();
        } else if (dy < 0) {
            if (activity.actionButton.isShown()) {
                activity.actionButton.hide();
            }
        }
    }
}
