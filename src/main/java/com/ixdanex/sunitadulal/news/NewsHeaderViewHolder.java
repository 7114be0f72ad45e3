package com.ixdanex.sunitadulal.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

/**
 * Views for the single header row at adapter position 0. The comment_count and views ids are the
 * same ones used by news list rows.
 */
public class NewsHeaderViewHolder extends RecyclerView.ViewHolder {
    TextView titleView, newsDateView, commentCountView, viewsView, noCommentsView;
    WebView descriptionWebView;

    public NewsHeaderViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        newsDateView = (TextView) itemView.findViewById(R.id.news_date);
        commentCountView = (TextView) itemView.findViewById(R.id.comment_count);
        viewsView = (TextView) itemView.findViewById(R.id.views);
        noCommentsView = (TextView) itemView.findViewById(R.id.nocomments);
        descriptionWebView = (WebView) itemView.findViewById(R.id.wv_desc);
    }
}
