/*
 * Plays a track from an AudioAdapter row through AudioPlayerService and then opens
 * AudioPlayerActivity; with no connection it only shows a toast.
 */
package com.ixdanex.sunitadulal.audio;

import android.content.Intent;
import android.view.View;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.audio.services.AudioPlayerService;
import com.ixdanex.sunitadulal.util.AppUtils;

class PlayClickListener implements View.OnClickListener {
    final AudioAdapter adapter;
    final int position;

    PlayClickListener(AudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isOnline(adapter.context)) {
            AppUtils.showToast(adapter.context, adapter.context.getString(R.string.no_internet));

        } else {
            // The service's static currentIndex names the current track; tapping the one already
            // selected skips the restart and just reopens the player screen.
            if (AudioPlayerService.currentIndex != position) {
                // Start the music player service with the selected track
                AudioPlayerService.currentIndex = position;
                Intent playIntent = new Intent(AudioPlayerService.ACTION_PLAY);
                // Setting the package makes this action-only intent resolve to this app's own
                // service.
                playIntent.setPackage("com.ixdanex.sunitadulal");
                adapter.context.startService(playIntent);
            }
            Intent intent = new Intent(adapter.context, AudioPlayerActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
