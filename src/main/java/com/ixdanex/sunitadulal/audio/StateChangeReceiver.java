package com.ixdanex.sunitadulal.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdanex.sunitadulal.audio.services.AudioPlayerService;

/**
 * Refreshes the play button from the player and restarts progress polling on the activity each
 * time a state broadcast arrives, such as after playback is prepared.
 */
class StateChangeReceiver extends BroadcastReceiver {
    final AudioPlayerActivity activity;

    StateChangeReceiver(AudioPlayerActivity audioPlayerActivity) {
        activity = audioPlayerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.isPlaying = AudioPlayerService.mediaPlayer.isPlaying();
        activity.updatePlayButton();
        activity.scheduleProgressUpdate();
    }
}
