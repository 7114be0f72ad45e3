/*
 * Applies a new language choice from settings by showing it as the summary and restarting the
 * hosting activity with its own intent. Returning true lets the preference keep the new value.
 */
package com.ixdanex.sunitadulal.home;

import android.content.Intent;
import android.preference.Preference;

class LanguageChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment settingsFragment;

    LanguageChangeListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary((String) newValue);
      	Intent i = settingsFragment.getActivity().getIntent();
      	settingsFragment.getActivity().finish();
		settingsFragment.startActivity(i);
        return true;
    }
}
