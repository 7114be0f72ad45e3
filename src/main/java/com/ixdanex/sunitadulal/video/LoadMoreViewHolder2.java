/*
 * Holds the footer row that VideoAdapter2 shows while more videos may load, keeping its progress
 * bar found by id progressBar1.
 */
package com.ixdanex.sunitadulal.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ixdanex.sunitadulal.R;

public class LoadMoreViewHolder2 extends RecyclerView.ViewHolder
{

    public ProgressBar progressBar;

    public LoadMoreViewHolder2(View v)
    {
        super(v);

        progressBar = v.findViewById(R.id.progressBar1);
    }

}
