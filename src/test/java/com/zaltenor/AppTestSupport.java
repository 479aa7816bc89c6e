/*
 * Shared Robolectric helpers. They start an update server on a shared temporary releases
 * directory, point the api.host system property at it, and build MainActivity through its
 * lifecycle. Other helpers reach the app, its React context and its native modules. logged
 * searches ShadowLog by tag and text, waitFor pumps the main looper until an async result arrives,
 * and TestPromise records what a native method resolved or rejected.
 */
package com.zaltenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import gateway.UpdateServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android would, with the update server stand-in behind api.host. */
final class AppTestSupport {
    /**
     * Created once per JVM and shared by all test classes; HotUpdateTest publishes its releases
     * under it.
     */
    static final File RELEASES = tempDir();
    private static UpdateServer server;

    static synchronized void serve(File releases) throws IOException {
        // Only the first call creates a server, so a later call with another directory still
        // serves the first one. The property is set again on every call.
        if (server == null) {
            server = new UpdateServer(releases);
        }
        System.setProperty("api.host", server.url());
    }

    static ActivityController<MainActivity> launch(Intent intent) throws IOException {
        serve(RELEASES);
        // setup runs create, start, postCreate, resume and visible. MainActivity.onCreate and its
        // update check therefore run inside this call.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static MainApplication app() {
        return (MainApplication) RuntimeEnvironment.getApplication();
    }

    static ReactContext reactContext() {
        // Null until the React instance has finished creating its context.
        return app().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    static <T extends NativeModule> T module(Class<T> type) {
        return reactContext().getNativeModule(type);
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Runs the main looper until the condition holds, as the app's threads post back to it. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit. The assertion below fails the test instead of letting it loop forever.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Idling the main looper runs callbacks that other threads posted to it. The 20 ms
            // sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static File tempDir() {
        try {
            return Files.createTempDirectory("releases").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static class TestPromise implements Promise {
        /**
         * volatile because a native method may resolve on another thread while waitFor polls this
         * field from the test thread.
         */
        volatile Object value;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            // A rejection is stored as code:message so tests can compare one field. For example,
            // code 400001 with message "parameter error" becomes "400001:parameter error".
            this.value = code + ":" + message;
        }
    }
}
