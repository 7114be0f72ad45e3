package com.ixdanex.sunitadulal.video;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.R;

/**
 * Hosts the video tabs; each page comes from VideosPagerAdapter.
 */
public class VideosTabFragment extends Fragment {

    VideosPagerAdapter pagerAdapter;
    ViewPager pager;

    public VideosTabFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos_tab, container, false);

        // The pager adapter reads its tab titles through this fragment's activity, so it needs the
        // attached activity. Its pages live in this fragment's child manager.
        pagerAdapter = new VideosPagerAdapter(this, getChildFragmentManager());
        pager = view.findViewById(R.id.container);
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        // Tab labels come from getPageTitle, so there is one tab per title in the array.
        tabLayout.setupWithViewPager(pager);

        return view;
    }
}
