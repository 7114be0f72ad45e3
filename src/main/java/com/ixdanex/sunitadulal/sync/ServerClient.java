/*
 * Sends blocking HTTP requests and returns the response body as a string. GET goes through OkHttp
 * with an app id header and a language header taken from the stored preference. POST goes through
 * HttpURLConnection with a form-encoded body. Any exception is printed and gives an empty or
 * partly read string instead of being thrown, so callers see failure as an empty reply. Both
 * methods do network I/O and so must run off the Android main thread, as the tasks in this package
 * do.
 */
package com.ixdanex.sunitadulal.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdanex.sunitadulal.util.AppUtils;
import com.ixdanex.sunitadulal.download.PreferenceStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServerClient {

	Context context;
	PreferenceStore preferences;

	/**
	 * Returns true exactly when the connectivity service reports some active network.
	 */
	public static boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null;
	}

	public static HashMap<String, String> passParams(HashMap<String, String> data) {
		return data;
	}

	/**
	 * The preference store is read by getWithParams to choose the language header.
	 */
	public ServerClient(Context context) {
		this.context = context;
		preferences = new PreferenceStore(context);
	}

	/**
	 * Joins entries as key=value separated by "&", in HashMap iteration order, each key and value
	 * URL-encoded as UTF-8. Example: {a=1, b=2} gives "a=1&b=2" or "b=2&a=1". A null map gives "".
	 */
	private String encodeParams(HashMap<String,String> data) {
		if (data == null) return "";
		StringBuilder result = new StringBuilder();
		boolean first = true;
		Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
		while (iterator.hasNext()) {
			try {
				// The separator is written before every entry except the first, so no leading or
				// trailing "&" appears.
				if (first) {
					first = false;
				} else {
					result.append("&");
				}
				Map.Entry<String, String> entry = iterator.next();
				result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				AppUtils.log("server, " + entry.getKey() + " = " + entry.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result.toString();
	}

	public String get(String urlString) {
		return getWithParams(urlString, null);
	}
	public String getWithParams(String urlString,HashMap<String,String> data) {
		AppUtils.log("ServerRequest - GET :: url : " + urlString );
		OkHttpClient client = new OkHttpClient();

		// X-APP-LANG is "ne" only when the stored pref_lang equals "Nepali" exactly; any other
		// value gives "en".
		Request request = new Request.Builder()
				.url(urlString)
				.get()
				.addHeader("X-APP-ID", "YOUR_APP_ID")
				.addHeader("X-APP-LANG", preferences.getString("pref_lang").equals("Nepali") ? "ne" : "en")
				.build();

		// Stays empty when the call or reading the body throws.
		String response = "";
		try {
			Response response1 = client.newCall(request).execute();
			// OkHttp does not throw on error statuses, so a 4xx or 5xx reply still returns its
			// body text here.
			response = response1.body().string();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	public String post(String urlString, HashMap<String,String> data) {
		AppUtils.log("ServerRequest - POST :: url = " + urlString + encodeParams(data));
		URL url;
		HttpURLConnection connection;
		OutputStreamWriter outWriter;
		BufferedReader inBuffer;
		String line;
		StringBuffer response = new StringBuffer();
		try {
			url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			// Output is enabled so the form body can be written, and input so the reply can be
			// read.
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("X-APP-ID", "YOUR_APP_ID");
			// Unlike GET, the language header here is always "en", whatever the preference holds.
			connection.setRequestProperty("X-APP-LANG", "en");
			outWriter = new OutputStreamWriter(connection.getOutputStream());
			// A null map encodes to "", so an empty body is sent.
			outWriter.write(encodeParams(passParams(data)));
			outWriter.flush();
			outWriter.close();
			// For an error status getInputStream throws, the catch below prints it, and the empty
			// buffer is returned. Lines are joined without their line breaks.
			inBuffer = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while ((line = inBuffer.readLine()) != null) {
				response.append(line);
			}
			inBuffer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Parameters are encoded a second time only for this log line.
		AppUtils.log("ServerRequest - POST :: url : "+urlString+" Params : " + encodeParams(data) + " Response = "+response.toString());
		return response.toString();
	}

}
