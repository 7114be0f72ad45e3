/*
 * Shows the splash layout, then runs SplashNavigator after SPLASH_TIME milliseconds on the main
 * thread's queue.
 */
package com.ixdanex.sunitadulal.activities;

import android.os.Bundle;
import android.os.Handler;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.base.BaseActivity;

/**
 * Launcher screen. Shows the splash layout and hands over to MainActivity after a short delay.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Delay in milliseconds, here 2 s.
     */
    static final int SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // new Handler() binds to the looper of the calling thread, the main thread here.
        new Handler().postDelayed(new SplashNavigator(this), SPLASH_TIME);
    }
}
