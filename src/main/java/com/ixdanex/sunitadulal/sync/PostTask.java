package com.ixdanex.sunitadulal.sync;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Background POST; the listener gets the result with the tag the request was started with (the
 * URL, or the table name for a sync page).
 */
class PostTask extends AsyncTask {
	final HttpTaskLauncher owner;
	final String url;
	final HashMap params;
	final String tag;

	PostTask(HttpTaskLauncher owner, String url, HashMap params, String tag) {
		this.owner = owner;
		this.url = url;
		this.params = params;
		this.tag = tag;
	}

	protected String doPost(Void[] params) {
		return new ServerClient(owner.context).post(this.url, this.params);
	}

	protected void deliver(String result) {
		super.onPostExecute(result);
		if (owner.listener != null)
			owner.listener.onResult(this.tag, result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The raw AsyncTask hands over Object[]; execute always passes a Void[], so the cast
		// holds.
		return doPost((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliver((String) result);
	}

}
