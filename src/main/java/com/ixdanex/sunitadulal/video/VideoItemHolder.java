/*
 * Holds the views of one video row that VideoAdapter2 binds: thumbnail, name, view count, comment
 * count and publish date, each found by id when the holder is created.
 */
package com.ixdanex.sunitadulal.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

public class VideoItemHolder extends RecyclerView.ViewHolder {
    ImageView thumb;
    TextView
            name,
            views,
            commentCount,
            pubDate;

    public VideoItemHolder(View itemView) {
        super(itemView);
        thumb = itemView.findViewById(R.id.video_thumb);
        name = itemView.findViewById(R.id.video_name);
        views = itemView.findViewById(R.id.views);
        commentCount = itemView.findViewById(R.id.comment_count);
        // pubDate is the view that VideoAdapter2 hides when the date string fails to parse.
        pubDate = itemView.findViewById(R.id.video_pub_date);
    }
}
