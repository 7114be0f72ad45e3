/*
 * Holds the progress bar of a loading row shown by an AudioAdapter, looked up once when the row
 * view is created.
 */
package com.ixdanex.sunitadulal.audio;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ixdanex.sunitadulal.R;

class ProgressViewHolder extends RecyclerView.ViewHolder {
    final AudioAdapter adapter;
    public ProgressBar progressBar;

    public ProgressViewHolder(AudioAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        progressBar = view.findViewById(R.id.progressBar1);
    }
}
