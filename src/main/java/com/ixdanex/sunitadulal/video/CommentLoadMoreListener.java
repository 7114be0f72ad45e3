/*
 * Fetches the next page of comments for the detail activity's video when the list asks for more.
 * The query is built from the activity's videoId and page.
 */
package com.ixdanex.sunitadulal.video;

import com.ixdanex.sunitadulal.base.OnLoadMoreListener;

class CommentLoadMoreListener implements OnLoadMoreListener {
    final VideoDetailActivity activity;

    CommentLoadMoreListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.requester.fetch("http://api.backend.example/v1/comments?model_type=video&model_id="+activity.videoId+"&page="+activity.page);
    }
}
