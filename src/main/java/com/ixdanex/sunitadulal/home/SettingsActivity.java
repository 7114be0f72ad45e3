/*
 * Puts a new SettingsFragment into the content root through the framework FragmentManager rather
 * than the support one, so SettingsFragment has to be a framework fragment.
 */
package com.ixdanex.sunitadulal.home;

import android.os.Bundle;

import com.ixdanex.sunitadulal.base.BaseActivity;

/**
 * Shows SettingsFragment as the whole screen.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
