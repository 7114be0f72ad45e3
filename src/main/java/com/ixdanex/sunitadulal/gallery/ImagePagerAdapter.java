/*
 * Pager adapter that creates one ImageFragment per photo. The photo list lives in a static field
 * that ImageFragment and ScreenshotClickListener read by position. Each new adapter replaces that
 * list for all of them.
 */
package com.ixdanex.sunitadulal.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    static List<GalleryPhoto> photos;

    public ImagePagerAdapter(FragmentManager fragmentManager, List<GalleryPhoto> photos) {
        super(fragmentManager);
        ImagePagerAdapter.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(position);
    }
}
