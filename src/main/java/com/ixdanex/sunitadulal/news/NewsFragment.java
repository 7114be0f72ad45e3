/*
 * Tab container for the news section: it inflates a layout with a ViewPager and a TabLayout, fills
 * the pager from a NewsTabPagerAdapter, and links the tabs to the pager so that tab titles and
 * swipes stay in step.
 */
package com.ixdanex.sunitadulal.news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdanex.sunitadulal.R;

public class NewsFragment extends Fragment {

    NewsTabPagerAdapter pagerAdapter;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_tab, container, false);
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        pagerAdapter = new NewsTabPagerAdapter(this, getChildFragmentManager());
        viewPager = view.findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabs = view.findViewById(R.id.tabs);
        // Tab labels come from the pager adapter's getPageTitle, so tabs exist only after the
        // adapter is set.
        tabs.setupWithViewPager(viewPager);
        return view;
    }
}
