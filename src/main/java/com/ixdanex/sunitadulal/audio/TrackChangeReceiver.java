/*
 * Refreshes the player screen through updateUi whenever a broadcast it is registered for arrives;
 * the contents of the intent are not read.
 */
package com.ixdanex.sunitadulal.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TrackChangeReceiver extends BroadcastReceiver {
    final AudioPlayerActivity activity;

    TrackChangeReceiver(AudioPlayerActivity audioPlayerActivity) {
        activity = audioPlayerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateUi();
    }
}
