/*
 * Static helpers that the Robolectric tests share for running against a local HTTP server and
 * driving screens. start writes the test's JSON to a temp file, starts Backend on it and sets the
 * JVM proxy properties. Plain-HTTP requests made through the JDK's URL connections then reach that
 * server whatever host they name, and callers must stop the returned Backend. Because the main
 * looper is paused, await, show and submitComment advance it themselves. find searches nested
 * fragment managers, and store writes straight into AudioDatabase so screens created afterwards
 * read the row.
 */
package com.ixdanex.sunitadulal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.ixdanex.sunitadulal.data.db.AudioDatabase;
import com.ixdanex.sunitadulal.home.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Test helpers: start the backend stand-in on the tests' own data, wait for async results, store
 * rows, show a fragment in the main screen and send a comment.
 */
public final class TestBackend {

    private TestBackend() {
    }

    /** Starts the backend on a free loopback port with the given data and points the http proxy at it. */
    public static Backend start(String json) throws Exception {
        File dir = Files.createTempDirectory("backend").toFile();
        File data = new File(dir, "data.json");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // port() is read after start, because the chosen port is only known once the server is
        // bound.
        Backend backend = Backend.start(data, 0);
        // These properties stay set after the backend stops, until the next start overwrites them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /**
     * Runs the main looper with its clock moving (frames, delayed messages) until the condition
     * holds, for up to ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock, because the looper's clock is simulated and moves only
        // through idleFor.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each pass moves simulated time by 20 ms so delayed messages fire. The real sleep
            // below gives other threads, such as the backend's, time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws AssertionError, which ends the calling test.
        fail("condition not met in time");
    }

    /** Stores the row with its own keys as the columns. */
    public static void store(String table, String row) throws Exception {
        // The row goes into the test application's database, so activities and fragments created
        // later in the same test read it.
        AudioDatabase db = new AudioDatabase(RuntimeEnvironment.getApplication());
        db.insert(table, new JSONObject(row), db.getColumns(row));
    }

    /** The main screen's fragment of the given type, a tab page too, null while there is none. */
    public static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        return find(main.getSupportFragmentManager(), type);
    }

    /**
     * The search is depth-first, checking each fragment before its children, and the first match
     * in manager order wins. Recursing into child managers reaches fragments nested inside other
     * fragments.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the main screen and shows the fragment in it, as its drawer does. */
    public static MainActivity show(Fragment fragment, String title) {
        // setup takes the activity through create, start and resume, so its own startup has run
        // before showFragment is called.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showFragment(fragment, title);
        // 50 ms of simulated time lets the fragment transaction commit and its first layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return main;
    }

    /** Opens the comment dialog with the button, fills it in and submits it. */
    public static void submitComment(View button, String name, String email, String comment) {
        button.performClick();
        // The click must open the dialog synchronously, because the latest dialog is read straight
        // afterwards.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        ((EditText) dialog.findViewById(R.id.comment)).setText(comment);
        // The fields are filled before the positive click so the submit listener reads them. idle
        // then runs whatever the submit posted to the main looper.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
