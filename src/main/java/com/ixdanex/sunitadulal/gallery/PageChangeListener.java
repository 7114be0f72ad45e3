/*
 * Pager listener that reacts only to page selection. It sets the activity title to the one-based
 * page number over the photo count.
 */
package com.ixdanex.sunitadulal.gallery;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final GalleryActivityDesc activity;

    PageChangeListener(GalleryActivityDesc galleryActivityDesc) {
        this.activity = galleryActivityDesc;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: selecting position 0 of 12 photos shows "Galleries : 1/12".
        activity.setTitle("Galleries : " + (position + 1) + "/" + activity.photos.size());
    }
}
