package com.ixdanex.sunitadulal.sync;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Background POST; the tag given to the listener is the URL, which SyncService treats as the table
 * name.
 */
class PostTask extends AsyncTask {
	final HttpTaskLauncher owner;
	final String url;
	final HashMap params;

	PostTask(HttpTaskLauncher owner, String url, HashMap params) {
		this.owner = owner;
		this.url = url;
		this.params = params;
	}

	protected String doPost(Void[] params) {
		return new ServerClient(owner.context).post(this.url, this.params);
	}

	protected void deliver(String result) {
		super.onPostExecute(result);
		if (owner.listener != null)
			owner.listener.onResult(this.url, result);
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
