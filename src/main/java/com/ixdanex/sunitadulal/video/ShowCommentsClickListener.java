/*
 * Forwards a click on its view to the detail activity's onCommentClick, without passing which view
 * was clicked.
 */
package com.ixdanex.sunitadulal.video;

import android.view.View;

class ShowCommentsClickListener implements View.OnClickListener {

    final VideoDetailActivity activity;

    ShowCommentsClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCommentClick();
    }
}
