/*
 * Steps back one track by sending ACTION_PREVIOUS to AudioPlayerService, restricted to this app's
 * package by setPackage, and then refreshes the player screen through updateUi.
 */
package com.ixdanex.sunitadulal.audio;

import android.content.Intent;
import android.view.View;

import com.ixdanex.sunitadulal.audio.services.AudioPlayerService;

class PreviousClickListener implements View.OnClickListener {
    final AudioPlayerActivity activity;

    PreviousClickListener(AudioPlayerActivity audioPlayerActivity) {
        activity = audioPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(AudioPlayerService.ACTION_PREVIOUS);

        intent.setPackage("com.ixdanex.sunitadulal");
        activity.startService(intent);
        activity.updateUi();
    }
}
