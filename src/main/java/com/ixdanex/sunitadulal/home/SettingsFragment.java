/*
 * Shows the settings screen from the pref XML and wires three entries. The version row shows the
 * app version and opens the rating flow when tapped, and the sync row starts a forced sync. The
 * language row shows the stored language and restarts the activity when it is changed.
 */
package com.ixdanex.sunitadulal.home;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.util.AppUtils;

public class SettingsFragment extends PreferenceFragment {
	
    PreferenceStore prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref);

		prefs = new PreferenceStore(getActivity());
        Preference  preference = findPreference("pref_version");

        preference.setTitle("Version - " + AppUtils.appVersion(getActivity()));
        preference.setOnPreferenceClickListener(new VersionClickListener(this));

        Preference preferenceSync = findPreference("pref_sync");

        preferenceSync.setOnPreferenceClickListener(new SyncClickListener(this));

        Preference languagePreference = findPreference("pref_lang");
        languagePreference.setSummary(prefs.getString("pref_lang"));

        languagePreference.setOnPreferenceChangeListener(new LanguageChangeListener(this));


	}


}
