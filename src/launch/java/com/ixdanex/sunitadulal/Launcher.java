/*
 * Starts a local HTTP backend over the data file and points the JVM's plain-HTTP proxy settings at
 * it. It then runs Device through JUnit under Robolectric, which has its own class loader, so
 * values pass through system properties. Device opens SplashActivity and moves the main looper's
 * clock until a next activity is started, then opens MainActivity with that intent. It waits for
 * the featured title to fill and lets image batches land, then prints every visible text and draws
 * the window into a PNG. The process exit code follows the test outcome.
 */
package com.ixdanex.sunitadulal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdanex.sunitadulal.activities.SplashActivity;
import com.ixdanex.sunitadulal.home.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

/**
 * Starts the app on this machine: the backend stand-in with the sample data, then SplashActivity
 * under Robolectric (which plays the device), which hands over to MainActivity. Prints the home
 * screen's texts once its fetch has landed and saves a screenshot.
 * Usage: Launcher DATA_FILE SCREENSHOT_PNG
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        Backend backend = Backend.start(new File(args[0]), 0);
        // JVM HTTP connections that honour these properties go to the backend's port instead of
        // the host named in their URL, so the app's absolute URLs can be served locally.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        // A system property, since the sandbox loads this class again in its own class loader.
        System.setProperty("launcher.screenshot", args[1]);
        // The run is in-process and blocking, so the backend stays up for the whole device run and
        // is stopped after it whatever the outcome.
        Result result = new JUnitCore().run(Device.class);
        backend.stop();
        if (!result.wasSuccessful()) {
            // Only the first failure's stack trace is printed; any later ones are dropped.
            System.err.println(result.getFailures().get(0).getTrace());
        }
        // System.exit gives 0 on success and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The device's part: runs the activities and their main looper. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1100dp")
    public static class Device {
        /**
         * A test method only so that the Robolectric runner builds the Android environment around
         * it.
         */
        @Test
        public void run() throws Exception {
            // setup() drives create, start and resume, so onCreate has already posted the delayed
            // hand-over when this returns.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            // Each pass advances the device clock 100 ms, up to 100 passes (10 s); with
            // SplashActivity's 2000 ms delay the intent shows up after about 20 passes.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(splash).getNextStartedActivity();
            }
            // visible() attaches the window, so the decor view is laid out and has a size to draw
            // at.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
            TextView featured = (TextView) main.findViewById(R.id.featured_video_title);
            // Polls up to 200 times at 50 ms of real time (about 10 s), running the main looper's
            // queued tasks so a result posted from another thread can reach the views; stops as
            // soon as the featured title has text.
            for (int i = 0; i < 200 && featured.getText().length() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The images arrive in batches that the image loader delays on the device's clock.
            for (int i = 0; i < 60; i++) {
                // 60 passes each move the device clock 50 ms (3 s in all) and sleep 50 ms of real
                // time, so delays on the device clock and work on real threads both get to finish.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            View root = main.getWindow().getDecorView();
            printTexts(root);
            // The bitmap takes the decor view's laid-out size, and draw renders the whole
            // hierarchy into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(System.getProperty("launcher.screenshot"));
            // The parent folders are made first so the output stream can be opened for a path in a
            // new folder.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }

        /**
         * Walks the tree depth first in child order, skipping any view that is not VISIBLE
         * together with its children, and prints each non-empty TextView text, which includes
         * buttons since they are TextViews.
         */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
