/*
 * Opens AudioPlayerActivity when the floating button is tapped, but only once AudioPlayerService
 * has created its static MediaPlayer; before that the user gets a toast asking them to pick a song
 * from the list.
 */
package com.ixdanex.sunitadulal.audio;

import android.content.Intent;
import android.view.View;

import com.ixdanex.sunitadulal.audio.services.AudioPlayerService;
import com.ixdanex.sunitadulal.util.AppUtils;

class AudioListFabListener implements View.OnClickListener {
    final AudioListFragment audioFragment;

    AudioListFabListener(AudioListFragment audioListFragment) {
        audioFragment = audioListFragment;
    }

    @Override
    public void onClick(View view) {
        if (AudioPlayerService.mediaPlayer != null) {
            audioFragment.startActivity(new Intent(audioFragment.getActivity(), AudioPlayerActivity.class));
        } else {
            AppUtils.showToast(audioFragment.getActivity(), "Please select song from list..");
        }
    }
}
