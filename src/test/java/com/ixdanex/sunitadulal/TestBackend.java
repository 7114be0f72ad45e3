package com.ixdanex.sunitadulal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test helper: starts the backend stand-in on the tests' own data and waits for async results. */
public final class TestBackend {

    private TestBackend() {
    }

    /** Starts the backend on a free loopback port with the given data and points the http proxy at it. */
    public static Backend start(String json) throws Exception {
        File dir = Files.createTempDirectory("backend").toFile();
        File data = new File(dir, "data.json");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        Backend backend = Backend.start(data, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /**
     * Runs the main looper with its clock moving (frames, delayed messages) until the condition
     * holds, for up to ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
