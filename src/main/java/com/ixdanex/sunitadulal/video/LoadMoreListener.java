/*
 * Load-more callback for VideosFragment: each call fetches the videos page numbered by the
 * fragment's current page counter, through the fragment's own loader.
 */
package com.ixdanex.sunitadulal.video;

import com.ixdanex.sunitadulal.base.OnLoadMoreListener;
import com.ixdanex.sunitadulal.util.AppUtils;

class LoadMoreListener implements OnLoadMoreListener {
    final VideosFragment fragment;

    LoadMoreListener(VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {

        AppUtils.log("ON Load Mode");

        fragment.loader.fetch("http://api.example/v1/videos?page=" + fragment.page);
    }
}
