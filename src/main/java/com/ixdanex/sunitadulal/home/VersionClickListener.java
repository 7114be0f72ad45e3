/*
 * Handles taps on the settings version row by opening the app rating flow through AppUtils, and
 * returns true so the click counts as handled.
 */
package com.ixdanex.sunitadulal.home;

import android.preference.Preference;

import com.ixdanex.sunitadulal.util.AppUtils;

class VersionClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment settingsFragment;

    VersionClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppUtils.rateApp(settingsFragment.getActivity());
        return true;
    }
}
