/*
 * Refreshes the player's time labels and seek bar from the static MediaPlayer, then reposts itself
 * on the activity's handler so that it runs again every 500 ms.
 */
package com.ixdanex.sunitadulal.audio;

import com.ixdanex.sunitadulal.audio.services.AudioPlayerService;
import com.ixdanex.sunitadulal.util.AppUtils;

class ProgressUpdateTask implements Runnable {
    final AudioPlayerActivity activity;

    ProgressUpdateTask(AudioPlayerActivity audioPlayerActivity) {
        activity = audioPlayerActivity;
    }

    public void run() {
        long newPosition = AudioPlayerService.mediaPlayer.getCurrentPosition();
        // trackDuration is written by AudioPlayerService.onPrepared.
        long duration = AudioPlayerActivity.trackDuration;
        activity.totalTimeView.setText(activity.formatTime(duration));
        activity.currentTimeView.setText(activity.formatTime(newPosition));
        // computePercent turns position and duration, both in milliseconds, into the seek bar's
        // progress value.
        int percent = activity.computePercent(newPosition, duration);
        activity.seekBar.setProgress(percent);
        AppUtils.log(percent + "Progress");
        activity.handler.postDelayed(this, 500);
    }
}
