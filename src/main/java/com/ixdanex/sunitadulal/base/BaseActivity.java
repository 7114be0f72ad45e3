/*
 * Base for the app's activities; log forwards a message to AppUtils.log at debug level.
 */
package com.ixdanex.sunitadulal.base;

import android.support.v7.app.AppCompatActivity;

import com.ixdanex.sunitadulal.util.AppUtils;

public class BaseActivity extends AppCompatActivity {

    public void log(String message) {
        AppUtils.log(message);
    }
}
