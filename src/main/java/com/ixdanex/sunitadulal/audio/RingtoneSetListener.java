/*
 * Handles a tap on a ringtone row's play button: it pauses the full-song service if that service's
 * player exists, then previews the ringtone through the adapter's player. Tapping the row that is
 * already previewing toggles pause and play; tapping another row moves the selection, starts
 * loading the new preview and shows the adapter's progress dialog, which onPrepared hides.
 */
package com.ixdanex.sunitadulal.audio;

import android.content.Intent;
import android.view.View;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.audio.services.AudioPlayerService;
import com.ixdanex.sunitadulal.util.AppUtils;

class RingtoneSetListener implements View.OnClickListener {
    final RingtoneAdapter adapter;
    final AudioItem ringtone;
    final int position;
    final RingtoneViewHolder holder;

    RingtoneSetListener(RingtoneAdapter adapter, AudioItem ringtone, int position, RingtoneViewHolder holder) {
        this.adapter = adapter;
        this.ringtone = ringtone;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(AudioPlayerService.mediaPlayer != null) {
            Intent pauseIntent = new Intent(AudioPlayerService.ACTION_PAUSE);
            pauseIntent.setPackage("com.ixdanex.sunitadulal");
            adapter.context.startService(pauseIntent);
        }
        // An empty path or the text "null" counts as no ringtone and only shows an error toast.
        if (!ringtone.ringtonePath.isEmpty() && !ringtone.ringtonePath.equals("null")) {
            if (!AppUtils.isOnline(adapter.context)) {
                AppUtils.showToast(adapter.context, adapter.context.getString(R.string.no_internet));

            } else {
                if (adapter.playingPosition == position) {
                    adapter.togglePlayback(holder.playButton);
                } else {
                    // The old item's flag is cleared so that only one row shows the pause icon
                    // after notifyDataSetChanged rebinds.
                    if (adapter.playingPosition > -1) {
                        adapter.ringtones.get(adapter.playingPosition).selected = false;
                    }
                    adapter.playingPosition = position;
                    adapter.currentPlayButton = holder.playButton;
                    ringtone.selected = true;
                    adapter.playSong(ringtone.ringtonePath, holder.playButton);
                    adapter.progressDialog.show();
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            adapter.progressDialog.dismiss();
            AppUtils.showToast(adapter.context, adapter.context.getString(R.string.common_google_play_services_network_error_title));
        }
    }
}
