/*
 * Supplies the pages of the audio tabs: tab titles come from the tab_audios string array, and the
 * page count equals its length.
 */
package com.ixdanex.sunitadulal.audio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixdanex.sunitadulal.R;

public class AudioTabsAdapter extends FragmentStatePagerAdapter {
    String tabTitles[];
final AudioTabsFragment fragment;

    public AudioTabsAdapter(AudioTabsFragment audioTabsFragment, FragmentManager fm) {
        super(fm);
        fragment = audioTabsFragment ;
        tabTitles = fragment.getActivity().getResources().getStringArray(R.array.tab_audios);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the category page and position 1 is the full audio list; any other
        // position returns null, so the title array should hold at most two entries.
        Fragment frag = null;
        switch (position) {
            case 0:
                frag = new CategoryFragment();
                break;
            case 1:
                frag = new AudioListFragment();
                break;
        }
        return frag;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
