/*
 * Positive-button handler for the About dialog that opens the developer website through
 * AppUtils.openUrl, ignoring the button index it receives.
 */
package com.ixdanex.sunitadulal.home;

import android.content.DialogInterface;

import com.ixdanex.sunitadulal.util.AppUtils;

class VisitWebsiteListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    VisitWebsiteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openUrl(activity, "http://www.developer.example/");
    }
}
