/*
 * Sets the profile layout and nothing more; everything shown comes from that layout's resources,
 * with no fetch or database access.
 */
package com.ixdanex.sunitadulal.profile;

import android.os.Bundle;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseActivity;

/**
 * Profile screen: a picture and a short text, both from resources.
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
    }
}
