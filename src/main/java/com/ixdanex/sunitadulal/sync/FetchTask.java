/*
 * Runs one GET for a fixed URL on a background thread through ServerClient, then hands the
 * response text to the owner's listener on completion, tagged with that same URL.
 */
package com.ixdanex.sunitadulal.sync;

import android.os.AsyncTask;

class FetchTask extends AsyncTask {
	final HttpTaskLauncher owner;
	final String url;

	FetchTask(HttpTaskLauncher owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	protected String doFetch(Void[] params) {
		return new ServerClient(owner.context).get(url);
	}

	protected void deliver(String result) {
		super.onPostExecute(result);
		// Without a listener the response is simply dropped.
		if (owner.listener != null)
			owner.listener.onResult(this.url, result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doFetch((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliver((String) result);
	}

}
