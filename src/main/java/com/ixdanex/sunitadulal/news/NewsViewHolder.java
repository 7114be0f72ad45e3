/*
 * Holds the views of one news row: title, description, published date, icon, view count and
 * comment count. They are found once when the row is created, so binding only has to set their
 * contents.
 */
package com.ixdanex.sunitadulal.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView descriptionView;
    TextView publishedDateView;
    ImageView iconView;
    TextView viewsView, commentCountView;

    public NewsViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.newsTitle);
        descriptionView = itemView.findViewById(R.id.newsDescription);
        publishedDateView = itemView.findViewById(R.id.published_date);
        iconView = itemView.findViewById(R.id.newsIcon);
        viewsView = itemView.findViewById(R.id.views);
        commentCountView = itemView.findViewById(R.id.comment_count);
    }
}
