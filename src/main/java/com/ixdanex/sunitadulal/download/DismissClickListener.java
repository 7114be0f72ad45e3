/*
 * Dialog-button handler that only dismisses the dialog it belongs to. The download error alert
 * uses it.
 */
package com.ixdanex.sunitadulal.download;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final DownloadTask task;

    DismissClickListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
