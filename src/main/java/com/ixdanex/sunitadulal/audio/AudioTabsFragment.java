/*
 * Hosts a ViewPager of audio pages with a TabLayout above it, both looked up in the inflated view
 * before it is returned. setupWithViewPager builds one tab per page, labelled by
 * AudioTabsAdapter.getPageTitle, and keeps tab selection and swiping in step.
 */
package com.ixdanex.sunitadulal.audio;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.R;

public class AudioTabsFragment extends Fragment {
    ViewPager viewPager;
    AudioTabsAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos_tab, container, false);

        // Pages are managed by this fragment's child manager, so they go with it.
        pagerAdapter = new AudioTabsAdapter(this, getChildFragmentManager());
        viewPager = view.findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }
}
