/*
 * Click handler in the full-screen image activity. It captures only the TouchImageView, not the
 * whole screen, and passes that capture and the activity's imageUrl to AppUtils.shareImage.
 */
package com.ixdanex.sunitadulal.gallery;

import android.view.View;

import com.ixdanex.sunitadulal.util.AppUtils;

class ShareClickListener implements android.view.View.OnClickListener {
    final FullScreenImageActivity activity;
    final TouchImageView view;

    ShareClickListener(FullScreenImageActivity fullScreenImageActivity, TouchImageView touchImageView) {
        this.activity = fullScreenImageActivity;
        this.view = touchImageView;
    }

    @Override
    public void onClick(View view) {
        AppUtils.shareImage(this.activity, this.activity.imageUrl, AppUtils.captureView(this.view));
    }
}
