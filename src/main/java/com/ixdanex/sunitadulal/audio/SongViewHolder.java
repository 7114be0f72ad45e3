/*
 * Holds the title, album name and album art views of one song row in an AudioAdapter list, found
 * by id once when the row is inflated so binding can set them directly.
 */
package com.ixdanex.sunitadulal.audio;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

class SongViewHolder extends RecyclerView.ViewHolder {
    final AudioAdapter adapter;
    TextView titleView;
    TextView albumNameView;
    ImageView albumArtView;

    public SongViewHolder(AudioAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        titleView = view.findViewById(R.id.title);
        albumNameView = view.findViewById(R.id.album_name);
        albumArtView = view.findViewById(R.id.album_art);
    }
}
