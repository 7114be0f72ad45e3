package com.ixdanex.sunitadulal.audio;

import android.content.Intent;
import android.view.View;

import com.ixdanex.sunitadulal.audio.services.AudioPlayerService;

class PlayPauseClickListener implements View.OnClickListener {
    final AudioPlayerActivity activity;

    PlayPauseClickListener(AudioPlayerActivity audioPlayerActivity) {
        activity = audioPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent;
        // Reads the static player directly, so the service must already have created it.
        if (AudioPlayerService.mediaPlayer.isPlaying()) {
            intent = new Intent(AudioPlayerService.ACTION_PAUSE);
            // isPlaying is set to the state after the click: false when a pause is being sent,
            // true when a resume is.
            activity.isPlaying = false;
            activity.updatePlayButton();
        } else {
            intent = new Intent(AudioPlayerService.ACTION_RESUME);
            activity.isPlaying = true;
            activity.updatePlayButton();
        }
        // Limiting the intent to this package lets the implicit action resolve only to this app's
        // service.
        intent.setPackage("com.ixdanex.sunitadulal");
        activity.startService(intent);
    }
}
