/*
 * Holds the views of the header row at position 0 of CommentsAdapter: title, date, comment count,
 * view count, a no-comments notice and a WebView for the HTML body. They are looked up once here
 * and filled on each bind.
 */
package com.ixdanex.sunitadulal.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

public class NewsHeaderViewHolder extends RecyclerView.ViewHolder {
    TextView titleView, newsDateView, commentCountView, viewsView, noCommentsView;
    WebView descriptionWebView;

    public NewsHeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        newsDateView = itemView.findViewById(R.id.news_date);
        commentCountView = itemView.findViewById(R.id.comment_count);
        viewsView = itemView.findViewById(R.id.views);
        noCommentsView = itemView.findViewById(R.id.nocomments);
        descriptionWebView = itemView.findViewById(R.id.wv_desc);
    }
}
