package com.ixdanex.sunitadulal.gallery;

import android.view.View;

import com.b.a.k;
import com.ixdanex.sunitadulal.R;

/**
 * Both callbacks hide the progress bar, so it disappears whichever of the two is called.
 */
class GalleryImageCallback implements k {
    final FullScreenImageActivity activity;

    GalleryImageCallback(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.findViewById(R.id.progressBar1).setVisibility(View.GONE);
    }

    @Override
    public void b() {
        activity.findViewById(R.id.progressBar1).setVisibility(View.GONE);
    }
}
