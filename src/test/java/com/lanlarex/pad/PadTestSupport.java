/*
 * Shared test helpers. The server lives in a static field for the whole test process, and waitFor
 * is the polling loop the other tests use to wait for network answers posted back to the main
 * thread.
 */
package com.lanlarex.pad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The stub server on the address the app is pointed at (system property pad.server), and a wait
 * for answers that come back on the main looper.
 */
public class PadTestSupport {
    private static StubServer server;

    /**
     * Synchronized so simultaneous first callers start only one server. The pad.server property
     * must be set and carry a port, because its value goes straight into URI.create.
     */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = new StubServer();
            server.start(URI.create(System.getProperty("pad.server")).getPort());
        }
        return server;
    }

    /**
     * Butterknife takes the next click only after this frame, so each click is followed by an idle
     * main looper.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void setDeviceCode(String code) {
        // Writes ANDROID_ID into the secure settings the app reads, which is how RunPad gives the
        // pad its device code.
        Settings.Secure.putString(LanlaRexApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, code);
    }

    /**
     * Each of up to 200 rounds runs the main looper, checks the condition and then sleeps 25 ms,
     * so background threads get time to post results. The condition is always checked right after
     * an idle. After all rounds fail, at least 5 s of sleeping in total, it throws AssertionError.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
