/*
 * Callback fired when a download ends, with the task's result code, its URL and whether the task
 * was still marked as downloading.
 */
package com.ixdanex.sunitadulal.download;

public interface DownloadListener {
	void onDownloadFinished(int resultCode, String url, boolean downloaded);
}
