package com.ixdanex.sunitadulal.news;

import com.ixdanex.sunitadulal.base.OnLoadMoreListener;

/**
 * Asks for a page of comments on the activity's news item. The activity's commentPage field
 * chooses the page.
 */
class CommentsLoadMoreListener implements OnLoadMoreListener {
    final NewsDetailActivity activity;

    CommentsLoadMoreListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {

        activity.apiClient.fetch("http://api.example/v1/comments?model_type=news&model_id=" + activity.newsId + "&page=" + activity.commentPage);
    }
}
