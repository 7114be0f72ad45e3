/*
 * Load-more callback for the news list: it asks the fragment's request helper to fetch the news
 * page whose number is the fragment's page field at that moment.
 */
package com.ixdanex.sunitadulal.news;

import com.ixdanex.sunitadulal.base.OnLoadMoreListener;

class NewsLoadMoreListener implements OnLoadMoreListener {

    final NewsFragment2 fragment;

    NewsLoadMoreListener(NewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.apiRequest.fetch("http://api.example/v1/news?page=" + fragment.page);
    }
}
