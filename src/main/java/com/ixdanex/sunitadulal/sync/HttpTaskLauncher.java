package com.ixdanex.sunitadulal.sync;

import android.content.Context;

import com.ixdanex.sunitadulal.download.PreferenceStore;

import java.util.HashMap;

/**
 * Starts one background task per request; each result reaches the listener tagged with the URL or
 * table name the request was started with.
 */
public class HttpTaskLauncher {

	Context context;
	ResultListener listener;
	PreferenceStore preferences;
	public HttpTaskLauncher(Context context, ResultListener listener) {
		this.context = context;
		this.listener = listener;
		preferences = new PreferenceStore(context);
	}

	/**
	 * The table name itself is used as the post URL, with the map from buildParams as the body;
	 * start is the paging offset.
	 */
	public void fetchPaged(String table, int start) {
		post(table, buildParams(table, start));
	}

	public HashMap<String, String> buildParams(String table, int start) {
		HashMap<String, String> data = new HashMap<String, String>();
		return data;
	}

	public void fetch(String url) {
		new FetchTask(this, url).execute(new Void[0]);
	}

	public void post(String url, HashMap<String,String> data) {
		new PostTask(this, url, data).execute(new Void[0]);
	}

}
