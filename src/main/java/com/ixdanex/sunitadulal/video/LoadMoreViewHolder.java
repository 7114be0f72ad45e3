/*
 * Holds the progress bar of the footer row that VideoAdapter appends while more items may still
 * load.
 */
package com.ixdanex.sunitadulal.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ixdanex.sunitadulal.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);

        progressBar = itemView.findViewById(R.id.progressBar1);
    }
}
