/*
 * Downloads one URL in the background to the app's download file, then makes that file the default
 * ringtone. onPreExecute builds a notification and a progress dialog on the UI thread.
 * doInBackground streams the file in 8 KB chunks and publishes whole-percent progress, which
 * onProgressUpdate copies to both the notification and the dialog. onPostExecute reports success
 * or failure through notifyResult, which updates the notification, closes the dialog and calls the
 * listener if one is set. On success it then inserts the file into MediaStore and sets it as the
 * ringtone. The click listeners use the package-visible dialog, notification and downloading
 * fields.
 */
package com.ixdanex.sunitadulal.download;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.home.MainActivity;
import com.ixdanex.sunitadulal.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<Void, Integer, String> {

	ProgressDialog progressDialog;

	File outputFile;
	int resultCode;
	Context context;
	String url;
	DownloadListener listener;
	Uri ringtoneUri;
	/**
	 * Cleared by the dialog's Cancel button. When false, doInBackground skips the copy loop and
	 * onPostExecute deletes the output file.
	 */
	boolean downloading = true;

	NotificationCompat.Builder notificationBuilder;
	NotificationManager notificationManager;
	/**
	 * Every notification from this task reuses this id, so each update replaces the one before it.
	 */
	int notificationId = 1;

	public DownloadTask(Context context, String url) {
		this.url = url;
		this.context = context;
	}

	private void setupNotification() {
		notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setContentTitle(context.getString(R.string.app_name));
		notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Falls back to the default ringtone URI when no notification sound is set.
		ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		if (ringtoneUri == null) {
			ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		}
		Intent notificationIntent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent instead
		// of making another one.
		PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(notificationPendingIntent);

	}

	/**
	 * Needs onPreExecute to have run first, since it uses the notification and dialog built there.
	 */
	private void notifyResult(String message) {
		notificationBuilder.setContentText(message)
				// Removes the progress bar
				.setProgress(0, 0, false);
		// Default sound, vibration and lights are turned on only for this final notification, not
		// for the progress updates before it.
		notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
		notificationManager.notify(notificationId, notificationBuilder.build());
		progressDialog.dismiss();

		if (listener != null) {
			// Passes the downloading flag, which is false after a cancel from the dialog.
			listener.onDownloadFinished(resultCode, url, downloading);
		}
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setIcon(R.mipmap.ic_launcher);
		progressDialog.setTitle("Downloading ...");
		progressDialog.setMessage("Please wait");
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Hide only dismisses the dialog, while the download and its notification carry on.
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Hide", new HideClickListener(this));
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new CancelClickListener(this));
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			int count, progress;
			URL downloadUrl = new URL(url);
			URLConnection connection = downloadUrl.openConnection();
			connection.connect();

			int length = connection.getContentLength();
			AppUtils.log("File size = " + length);
			// A server that reports no length (-1) ends the task with an empty result, which
			// onPostExecute treats as an error.
			if (length <= 0) {
				return "";
			} else {

				// download the file
				InputStream input = new BufferedInputStream(downloadUrl.openStream(), 8192);

				// Output stream
				outputFile = AppUtils.getDownloadFile(url);
				// The output file is opened only after the length check passes.
				OutputStream output = new FileOutputStream(outputFile);

				byte data[] = new byte[8192];
				int total = 0;
				progress = 0;

				// the transfer stops at the next read once the task is cancelled
				if (downloading) {
					// isCancelled is checked before each read, so a cancel stops the copy once the
					// current 8 KB read returns.
					while (!isCancelled() && (count = input.read(data)) != -1) {
						total += count;

						// writing data to file
						output.write(data, 0, count);

						// publishing the progress....
						int newPercent = (int) (total * 100L / length);
						// Progress is published only when the whole percent rises, and it is
						// computed in long so large files do not overflow int. With length 50000,
						// a total of 8192 gives 16, and the next total, 16384, gives 32.
						if (progress < newPercent) {
							publishProgress(newPercent);
							progress = newPercent;
						}
					}
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			}
			// A copy stopped by cancel still returns the path of the partial file.
			return outputFile.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null after any exception, and onPostExecute treats that like an empty result.
		return null;
	}

	/**
	 * Inserts the downloaded file into MediaStore as a ringtone-only MP3 entry and makes the
	 * returned content URI the system default ringtone. Setting the default needs permission to
	 * write system settings.
	 */
	public void registerRingtone() {
		File file = AppUtils.getDownloadFile(url);

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "ringtone");
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(AudioColumns.ARTIST, "janedoe");
		values.put(AudioColumns.DURATION, 230);
		values.put(AudioColumns.IS_RINGTONE, true);
		values.put(AudioColumns.IS_NOTIFICATION, false);
		values.put(AudioColumns.IS_ALARM, false);
		values.put(AudioColumns.IS_MUSIC, false);
		// getContentUriForPath picks internal or external media storage from the file's path.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		Uri newUri = context.getContentResolver().insert(uri, values);

		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// When the dialog has cleared downloading, the written file is deleted before the result
		// is checked.
		if (!downloading && outputFile.exists()) {
			outputFile.delete();
		}

		// An empty result and a null result both take this branch, and any file left at the
		// download path is removed.
		if (TextUtils.isEmpty(result)) {
			if (AppUtils.getDownloadFile(url).exists()) {
				AppUtils.getDownloadFile(url).delete();
			}
			notifyResult("Error downloading..");
			new AlertDialog.Builder(context).setTitle("Error downloading file..").setPositiveButton("Cancel", new DismissClickListener(this)).show();
		} else {
			notifyResult("Download complete");

			registerRingtone();
		}
	}

	/**
	 * Cancel skips onPostExecute, so the partial file is removed here.
	 */
	@Override
	protected void onCancelled() {
		AppUtils.getDownloadFile(url).delete();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// updating progress bar value
		notificationBuilder.setProgress(100, progress[0], false);
		notificationBuilder.setContentText(progress[0] + "% complete please wait...");
		progressDialog.setProgress(progress[0]);

		notificationManager.notify(notificationId, notificationBuilder.build());
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// setup notifications
		setupNotification();
		showProgressDialog();

		// Displays the progress bar for the first time.
		notificationBuilder.setProgress(100, 0, false);
		// Posted before doInBackground starts, so the progress bar shows 0% before any byte
		// arrives.
		notificationManager.notify(notificationId, notificationBuilder.build());
	}
}
