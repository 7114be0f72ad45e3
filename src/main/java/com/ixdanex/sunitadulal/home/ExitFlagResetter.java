/*
 * Clears MainActivity's back-pressed flag when run, closing the double-press exit window.
 */
package com.ixdanex.sunitadulal.home;

class ExitFlagResetter implements Runnable {
    final MainActivity activity;

    ExitFlagResetter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
