/*
 * Drives the hot-update flow against a release published into the shared releases directory as
 * config.json plus a bundle file. A newer version is downloaded into bundles/android and records a
 * native API level. On the next start it is moved to bundles/running and loaded instead of the
 * assets bundle. Other tests check that an equal version downloads nothing, and that a missing
 * download or an unreadable config reaches the onError log line. Each test empties its release
 * afterwards.
 */
package com.zaltenor;

import static com.zaltenor.AppTestSupport.app;
import static com.zaltenor.AppTestSupport.logged;
import static com.zaltenor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.zaltenor.tools.DSFileUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    private final File release = new File(AppTestSupport.RELEASES, "release");

    @After
    public void unpublish() {
        // Empties the release directory but keeps it, so the next publish writes into it again.
        DSFileUtils.deleteAllInDir(release.getPath());
    }

    private void publish(String config) throws Exception {
        release.mkdirs();
        Files.write(new File(release, "config.json").toPath(), config.getBytes());
        // The content "bundle 2" is what the running copy is compared with later.
        Files.write(new File(release, "index.android.bundle").toPath(), "bundle 2".getBytes());
    }

    private File bundles(String name) {
        // Under app-specific external storage. In these tests "android" holds a fresh download and
        // "running" holds the bundle in use.
        return new File(app().getExternalFilesDir("bundles"), name);
    }

    @Test
    public void newerVersionIsUnzippedThenLoadedOnTheNextStart() throws Exception {
        publish("{\"version\":\"2.0.0\",\"forceUpdate\":false,\"description\":\"fixes\"}");

        AppTestSupport.launch(null);
        waitFor("the update", () -> logged("MainActivity", "hot update success: 1"));
        assertTrue(new File(bundles("android"), "index.android.bundle").exists());
        // The stored level becomes 10001 only after a successful update.
        // failedDownloadReachesOnError expects it to stay at the default 0.
        assertEquals(10001L, app().getSp().getLong("NativeApiLevel", 0));
        waitFor("the first-install dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The first start still loads the assets bundle; the new one is only on disk so far.
        assertTrue(logged("ReactNative", "assets://index.android.bundle"));

        // clear drops the React instance, so the next launch builds a new one and asks
        // getJSBundleFile again. By then the download has moved to running and android is empty.
        app().getReactNativeHost().clear();
        AppTestSupport.launch(null);
        File running = new File(bundles("running"), "index.android.bundle");
        assertTrue(logged("ReactNative", "loading JS bundle: " + running.getPath()));
        assertEquals("bundle 2", new String(Files.readAllBytes(running.toPath())));
        assertEquals(0, bundles("android").list().length);
    }

    @Test
    public void sameVersionAsRunningDownloadsNothing() throws Exception {
        publish("{\"version\":\"2.0.0\"}");
        // The running bundle's config already says 2.0.0, so the check should stop at onDoNext
        // without calling downloadPackage.
        bundles("running").mkdirs();
        Files.write(new File(bundles("running"), "config.json").toPath(), "{\"version\":\"2.0.0\"}".getBytes());

        AppTestSupport.launch(null);
        waitFor("the answer", () -> logged("MainActivity", "onDoNext: 1"));
        assertFalse(logged("DSUpdateTool", "downloadPackage"));
    }

    @Test
    public void failedDownloadReachesOnError() throws Exception {
        // Started first so api.host is set and the release can name a URL on the same server.
        // gone.zip is never published.
        AppTestSupport.serve(AppTestSupport.RELEASES);
        publish("{\"version\":\"3.0.0\",\"url\":\"" + System.getProperty("api.host") + "/bundles/gone.zip\"}");

        AppTestSupport.launch(null);
        waitFor("the answer", () -> logged("MainActivity", "hot update "));
        assertTrue(logged("MainActivity", "hot update error: onResponse:"));
        assertEquals(0, app().getSp().getLong("NativeApiLevel", 0));
    }

    @Test
    public void serverErrorCodeReachesOnError() throws Exception {
        // The test expects a config that is not JSON to come back as code 400 in the onError
        // message.
        publish("not a release");

        AppTestSupport.launch(null);
        waitFor("the error", () -> logged("MainActivity", "hot update error: msg:"));
        assertTrue(logged("MainActivity", ",code:400"));
    }
}
