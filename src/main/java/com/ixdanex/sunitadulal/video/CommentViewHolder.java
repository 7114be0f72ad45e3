/*
 * Caches the message, author and time text views of a comment row, so VideoAdapter can fill them
 * on every bind without looking them up again.
 */
package com.ixdanex.sunitadulal.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    TextView userName, commentText, commentTime;

    public CommentViewHolder(View itemView) {
        super(itemView);

        commentText = itemView.findViewById(R.id.comment);
        userName = itemView.findViewById(R.id.userName);
        commentTime = itemView.findViewById(R.id.commentTime);

    }
}
