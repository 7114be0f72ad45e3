/*
 * Click handler for a page's screenshot button. It depends on ImagePagerAdapter.photos still
 * holding the list the page was built from, because it looks up the photo by the fragment's
 * position.
 */
package com.ixdanex.sunitadulal.gallery;

import android.view.View;

import com.ixdanex.sunitadulal.util.AppUtils;

class ScreenshotClickListener implements android.view.View.OnClickListener {
    final ImageFragment fragment;

    ScreenshotClickListener(ImageFragment imageFragment) {
        this.fragment = imageFragment;
    }

    @Override
    public void onClick(View view) {
        // Shares the whole page as shown, with the photo's URL.
        AppUtils.shareImage(fragment.getActivity(), ImagePagerAdapter.photos.get(fragment.position).imageUrl, AppUtils.captureView(fragment.getView()));
    }
}
