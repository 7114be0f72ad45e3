/*
 * Base for the app's fragments; log forwards to AppUtils.log at debug level.
 */
package com.ixdanex.sunitadulal.base;

import android.support.v4.app.Fragment;

import com.ixdanex.sunitadulal.util.AppUtils;

public class BaseFragment extends Fragment {

    public void log(String message) {
        AppUtils.log(message);
    }
}
