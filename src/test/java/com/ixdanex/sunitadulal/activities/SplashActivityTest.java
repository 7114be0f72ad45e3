/*
 * Checks that the splash screen starts nothing at first, then after 2 seconds of simulated time
 * starts the next screen and finishes itself. It also checks that the started intent opens
 * MainActivity with HomeFragment in its container and the app name as the toolbar title. The
 * backend runs with empty data so requests made during startup get an answer.
 */
package com.ixdanex.sunitadulal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.home.HomeFragment;
import com.ixdanex.sunitadulal.home.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensMainWithHome() throws Exception {
        Backend backend = TestBackend.start("{}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // If the splash delay were longer than this 2000 ms, the next intent would still be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        // The activity is built from the captured intent, so any extras the splash set are passed
        // on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        backend.stop();
    }
}
