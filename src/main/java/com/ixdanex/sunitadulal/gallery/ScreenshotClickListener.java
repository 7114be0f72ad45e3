package com.ixdanex.sunitadulal.gallery;

import android.view.View;

/**
 * ImageFragment registers this on its img_screenshot button.
 */
class ScreenshotClickListener implements android.view.View.OnClickListener {
    final ImageFragment fragment;

    ScreenshotClickListener(ImageFragment imageFragment) {
        this.fragment = imageFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
