package com.ixdanex.sunitadulal.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts progress polling on the activity each time a state broadcast arrives, such as after
 * playback is prepared.
 */
class StateChangeReceiver extends BroadcastReceiver {
    final AudioPlayerActivity activity;

    StateChangeReceiver(AudioPlayerActivity audioPlayerActivity) {
        activity = audioPlayerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.scheduleProgressUpdate();
    }
}
