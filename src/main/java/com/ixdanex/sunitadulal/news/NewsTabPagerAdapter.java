/*
 * Supplies the pages of the news tab container: the tab count and labels come from a string array
 * resource, and positions 0 and 1 build a news list fragment and an events fragment. Page
 * fragments are created fresh on demand and their state is managed by FragmentStatePagerAdapter.
 */
package com.ixdanex.sunitadulal.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseFragment;

public class NewsTabPagerAdapter extends FragmentStatePagerAdapter {

    String[] titles;
    final NewsFragment fragment;

    public NewsTabPagerAdapter(NewsFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
        // Needs the fragment attached to an activity when constructed, since the titles are read
        // from its resources.
        titles = fragment.getActivity().getResources().getStringArray(R.array.tab_news);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Only positions 0 and 1 get a fragment; the resource array decides how many positions are
        // asked for.
        switch (position) {
            case 0:
                fragment = new NewsFragment2();
                break;
            case 1:
                fragment = new EventsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
