/*
 * Supplies the video tabs: position 0 is VideosFragment and position 1 is VideoCategoryFragment.
 * The tab count and titles come from the tab_videos string array.
 */
package com.ixdanex.sunitadulal.video;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixdanex.sunitadulal.R;

public class VideosPagerAdapter extends FragmentStatePagerAdapter {

    final VideosTabFragment tabFragment;
    String[] titles;

    public VideosPagerAdapter(VideosTabFragment fragment, FragmentManager fm) {
        super(fm);
        this.tabFragment = fragment;
        titles = fragment.getActivity().getResources().getStringArray(R.array.tab_videos);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // Positions other than 0 and 1 yield null, so the page count taken from the titles must
        // match these two cases.
        switch (position) {
            case 0:
                fragment = new VideosFragment();
                break;
            case 1:
                fragment = new VideoCategoryFragment();
                break;
        }
        return fragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
