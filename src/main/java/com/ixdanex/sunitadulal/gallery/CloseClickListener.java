/*
 * Click handler that closes the full-screen image activity and plays a slide transition as it
 * leaves.
 */
package com.ixdanex.sunitadulal.gallery;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
    final FullScreenImageActivity activity;

    CloseClickListener(FullScreenImageActivity fullScreenImageActivity) {
        this.activity = fullScreenImageActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // This runs after finish() so the slide-in-left and slide-out-right pair replaces the
        // default exit animation.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
