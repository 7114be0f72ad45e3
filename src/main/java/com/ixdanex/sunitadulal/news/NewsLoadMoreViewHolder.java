/*
 * Holds the progress bar of the footer row that a news list shows while more items can still load.
 */
package com.ixdanex.sunitadulal.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ixdanex.sunitadulal.R;

public class NewsLoadMoreViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public NewsLoadMoreViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progressBar1);
    }
}
