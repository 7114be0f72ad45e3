/*
 * Holds the progress bar of the footer row that an events list shows while more events can still
 * load.
 */
package com.ixdanex.sunitadulal.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ixdanex.sunitadulal.R;

public class EventLoadMoreViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public EventLoadMoreViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progressBar1);
    }
}
