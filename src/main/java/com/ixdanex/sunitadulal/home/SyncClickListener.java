package com.ixdanex.sunitadulal.home;

import android.content.Intent;
import android.preference.Preference;

import com.ixdanex.sunitadulal.sync.SyncService;
import com.ixdanex.sunitadulal.util.AppUtils;

/**
 * Starts a forced SyncService run (every table) and shows the toast at once; the toast does not
 * wait for the sync to finish. Returning true consumes the click.
 */
class SyncClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment settingsFragment;

    SyncClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settingsFragment.getActivity().startService(new Intent(settingsFragment.getActivity(), SyncService.class).putExtra("force", true));
        AppUtils.showToast(settingsFragment.getActivity(), "Syncing Data. Please wait...");
        return true;
    }
}
