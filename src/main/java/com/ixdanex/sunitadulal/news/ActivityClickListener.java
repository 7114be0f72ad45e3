/*
 * Forwards a click on whatever view this listener is attached to to
 * NewsDetailActivity.showCommentDialog, without looking at which view was clicked.
 */
package com.ixdanex.sunitadulal.news;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {

    final NewsDetailActivity activity;

    ActivityClickListener(NewsDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showCommentDialog();
    }
}
