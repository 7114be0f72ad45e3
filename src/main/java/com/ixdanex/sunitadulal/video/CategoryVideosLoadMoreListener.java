/*
 * Fetches the next page of one category's videos when the list asks for more. The URL joins the
 * activity's category_id argument with its current page, and the activity's requester makes the
 * fetch.
 */
package com.ixdanex.sunitadulal.video;

import com.ixdanex.sunitadulal.base.OnLoadMoreListener;

class CategoryVideosLoadMoreListener implements OnLoadMoreListener {

    final VideoListActivty activity;

    CategoryVideosLoadMoreListener(VideoListActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.requester.fetch("http://api.backend.example/v1/videos/catogories/" +
                activity.categoryArgs.getString("category_id") + "?page=" + activity.page);
    }
}
