/*
 * Wraps the spinner row that RingtoneAdapter puts after the last ringtone while more pages may
 * come, keeping its progress bar for later access.
 */
package com.ixdanex.sunitadulal.audio;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ixdanex.sunitadulal.R;

class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    final RingtoneAdapter adapter;
    public ProgressBar progressBar;

    public LoadMoreViewHolder(RingtoneAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        progressBar = view.findViewById(R.id.progressBar1);
    }
}
