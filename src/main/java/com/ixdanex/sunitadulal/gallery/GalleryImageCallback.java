/*
 * Picasso callback for the full-screen image activity. It hides the progressBar1 spinner whether
 * the image load succeeds or fails.
 */
package com.ixdanex.sunitadulal.gallery;

import android.view.View;

import com.ixdanex.sunitadulal.R;
import com.squareup.picasso.Callback;

class GalleryImageCallback implements Callback {
    final FullScreenImageActivity activity;

    GalleryImageCallback(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        this.activity.findViewById(R.id.progressBar1).setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        activity.findViewById(R.id.progressBar1).setVisibility(View.GONE);
    }
}
