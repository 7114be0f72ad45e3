/*
 * Skips to the next track by sending ACTION_NEXT to AudioPlayerService, limited to this app's
 * package, and then asks the player screen to refresh right away.
 */
package com.ixdanex.sunitadulal.audio;

import android.content.Intent;
import android.view.View;

import com.ixdanex.sunitadulal.audio.services.AudioPlayerService;

class NextClickListener implements View.OnClickListener {
    final AudioPlayerActivity activity;

    NextClickListener(AudioPlayerActivity audioPlayerActivity) {
        activity = audioPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(AudioPlayerService.ACTION_NEXT);
        intent.setPackage("com.ixdanex.sunitadulal");
        activity.startService(intent);
        activity.updateUi();
    }
}
