/*
 * Runnable that, when run, opens the home screen as a new task with everything above it cleared,
 * then finishes the splash screen it was given.
 */
package com.ixdanex.sunitadulal.activities;

import android.content.Intent;

import com.ixdanex.sunitadulal.home.MainActivity;

class SplashNavigator implements Runnable {
    final SplashActivity activity;

    SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent mainIntent = new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(mainIntent);
        activity.finish();
    }
}
