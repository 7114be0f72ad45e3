/*
 * Cancel-button handler for the download dialog. It cancels the task with interruption and clears
 * its downloading flag. It then replaces the notification text and progress bar with a cancelled
 * message under the same id.
 */
package com.ixdanex.sunitadulal.download;

import android.content.DialogInterface;
import android.os.AsyncTask;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DownloadTask task;

    CancelClickListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (AsyncTask.Status.RUNNING != null) {
            task.cancel(true);
            task.downloading = false;
        }

        task.notificationBuilder.setContentText(" Oops!!! Download cancelled").setProgress(0, 0, false);
        task.notificationManager.notify(task.notificationId, task.notificationBuilder.build());
    }
}
