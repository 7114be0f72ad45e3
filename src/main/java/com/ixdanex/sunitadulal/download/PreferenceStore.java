/*
 * Thin wrapper over the default SharedPreferences that seeds three boolean flags as true on
 * construction when they are absent. Setters commit at once and return whether the write
 * succeeded. Getters return "", 0 or false for missing keys.
 */
package com.ixdanex.sunitadulal.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

	Context context;
	SharedPreferences preferences;

	public PreferenceStore(Context context) {
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		setDefaults();
	}

	public void setDefaults() {
		// Only missing keys are seeded, so values already stored survive each new PreferenceStore.
		if (!hasKey("setting_notifo")) {
			setBoolean("setting_notifo", true);
		}

		if (!hasKey("setting_sound")) {
			setBoolean("setting_sound", true);
		}

		if (!hasKey("firsttime")) {
			setBoolean("firsttime", true);
		}

	}

	public boolean hasKey(String key) {
		return preferences.contains(key);
	}

	public boolean setInt(String key, int value) {
		// commit writes on the calling thread and blocks until the write is done, unlike apply.
		return preferences.edit().putInt(key, value).commit();
	}

	public boolean setString(String key, String value) {
		return preferences.edit().putString(key, value).commit();
	}

	public boolean setBoolean(String key, boolean value) {
		return preferences.edit().putBoolean(key, value).commit();
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

}
