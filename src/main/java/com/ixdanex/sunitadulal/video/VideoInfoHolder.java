/*
 * Holds the views of one video information row: title, description, date, thumbnail, view and
 * comment counts, the play area and a no-comments label.
 */
package com.ixdanex.sunitadulal.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

public class VideoInfoHolder extends RecyclerView.ViewHolder {

    TextView
            description,
            date,
            views,
            title,
            commentCount;
    TextView noComments;
    ImageView thumb;
    RelativeLayout playButton;
    /**
     * Each view is found by id once, here, so binding code reuses these references instead of
     * searching the layout again.
     */
    public VideoInfoHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.video_title);
        description = itemView.findViewById(R.id.video_description);
        date = itemView.findViewById(R.id.video_date);
        thumb = itemView.findViewById(R.id.video_thumb);
        commentCount = itemView.findViewById(R.id.comment_count);
        views = itemView.findViewById(R.id.views);
        playButton = itemView.findViewById(R.id.play);
        noComments = itemView.findViewById(R.id.nocomments);
    }
}
