/*
 * Hide-button handler for the download dialog. It closes the task's progress dialog and leaves the
 * download and its notification alone.
 */
package com.ixdanex.sunitadulal.download;

import android.content.DialogInterface;

class HideClickListener implements DialogInterface.OnClickListener {
    final DownloadTask task;

    HideClickListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.progressDialog.dismiss();
    }
}
