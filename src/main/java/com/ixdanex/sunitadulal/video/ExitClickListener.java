/*
 * Finishes the player activity when any dialog button is clicked; the button index is ignored.
 */
package com.ixdanex.sunitadulal.video;

import android.content.DialogInterface;

class ExitClickListener implements android.content.DialogInterface.OnClickListener {

    final PlayerActivity activity;

    ExitClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
