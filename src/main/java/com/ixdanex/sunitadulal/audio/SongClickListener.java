/*
 * Handles the download button of a ringtone row: a usable path starts a new DownloadTask for the
 * ringtone file on every tap, while an empty path or the text "null" only dismisses the adapter's
 * progress dialog and shows an error toast.
 */
package com.ixdanex.sunitadulal.audio;

import android.view.View;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.download.DownloadTask;
import com.ixdanex.sunitadulal.util.AppUtils;

class SongClickListener implements View.OnClickListener {
    final RingtoneAdapter adapter;
    final AudioItem ringtone;

    SongClickListener(RingtoneAdapter adapter, AudioItem ringtone) {
        this.adapter = adapter;
        this.ringtone = ringtone;
    }

    @Override
    public void onClick(View v) {
        if (!ringtone.ringtonePath.isEmpty() && !ringtone.ringtonePath.equals("null")) {
            DownloadTask downloadTask = new DownloadTask(adapter.context, ringtone.ringtonePath);
            downloadTask.execute();
        } else {
            adapter.progressDialog.dismiss();
            AppUtils.showToast(adapter.context, adapter.context.getString(R.string.common_google_play_services_network_error_title));
        }
    }
}
