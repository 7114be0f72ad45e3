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
	 * Posts to the table's sync URL with the paging offset start as skip; the result is tagged
	 * with the table name.
	 */
	public void fetchPaged(String table, int start) {
		new PostTask(this, "http://api.example/v1/sync/" + table, buildParams(table, start), table)
				.execute(new Void[0]);
	}

	public HashMap<String, String> buildParams(String table, int start) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("skip", String.valueOf(start));
		return data;
	}

	public void fetch(String url) {
		new FetchTask(this, url).execute(new Void[0]);
	}

	public void post(String url, HashMap<String,String> data) {
		new PostTask(this, url, data, url).execute(new Void[0]);
	}

}
