/*
 * Holds the message, author and time text views of one comment row, looked up once from the
 * inflated row so CommentsAdapter can rebind them without searching again.
 */
package com.ixdanex.sunitadulal.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

public class CommentViewHolder extends RecyclerView.ViewHolder{
    TextView commentView, userNameView,commentTimeView;

    public CommentViewHolder(View itemView) {
        super(itemView);
        commentView=itemView.findViewById(R.id.comment);
        userNameView=itemView.findViewById(R.id.userName);
        commentTimeView=itemView.findViewById(R.id.commentTime);
    }
}
