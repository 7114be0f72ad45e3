/*
 * Hides the detail activity's floating button while the list scrolls and shows it again when the
 * scroll state becomes idle.
 */
package com.ixdanex.sunitadulal.video;

import android.support.v7.widget.RecyclerView;

import com.ixdanex.sunitadulal.util.AppUtils;

class ToolbarScrollListener extends RecyclerView.OnScrollListener {

    final VideoDetailActivity activity;

    ToolbarScrollListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The button comes back once scrolling stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.floatingButton.show();
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
       AppUtils.log("Scrolling ...");
        // Because && binds tighter than ||, any downward scroll (dy > 0) hides the button. An
        // upward scroll hides it only while it is shown, and dy == 0 does nothing.
        if (dy > 0 || dy < 0 && activity.floatingButton.isShown()) {
            activity.floatingButton.hide();
        }
    }
}
