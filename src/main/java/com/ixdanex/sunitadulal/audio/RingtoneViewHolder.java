/*
 * Caches the views of one ringtone row: title, album name, album art, a play button that previews
 * the ringtone and a second button that downloads it. RingtoneAdapter fills them on bind, and
 * RingtoneSetListener keeps the holder so it can change the play icon.
 */
package com.ixdanex.sunitadulal.audio;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;

class RingtoneViewHolder extends RecyclerView.ViewHolder {
    final RingtoneAdapter adapter;
    TextView titleView;
    TextView albumNameView;
    ImageView albumArtView;
    ImageView playButton;
    ImageView setRingtoneButton;

    public RingtoneViewHolder(RingtoneAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        titleView = view.findViewById(R.id.title);
        albumNameView = view.findViewById(R.id.album_name);
        albumArtView = view.findViewById(R.id.album_art);
        playButton = view.findViewById(R.id.play_btn);
        setRingtoneButton = itemView.findViewById(R.id.set_ringtone);
    }
}
