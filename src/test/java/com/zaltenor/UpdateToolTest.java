/*
 * Tests UpdateTool against a MockWebServer and temporary files: the package-info request and its
 * JSON body, downloading a package into the app's bundles folder, and unpacking a zip while
 * refusing entries that leave the target folder. Results are checked only after waitFor sees the
 * callback's holder filled or the file reach its size.
 */
package com.zaltenor;

import static com.zaltenor.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.zaltenor.tools.RequestCallBack;
import com.zaltenor.tools.UpdateTool;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateToolTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit makes one server per test instance, and stop() shuts it down after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void getNewPackageInfoPostsJsonAndHandsOnTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"data\":[]}"));
        // UpdateTool is pointed at the mock server through the api.host system property. The
        // server URL's trailing slash is cut so the request path starts with a single /api.
        System.setProperty("api.host", server.url("").toString().replaceAll("/$", ""));
        // A one-element array lets the anonymous callback hand the body back. onError writes its
        // message there too, so an error also ends the wait and shows in the final assertion.
        String[] body = new String[1];
        UpdateTool.getNewPackageInfo(new RequestCallBack<okhttp3.ResponseBody>() {
            @Override
            public void onSuccess(okhttp3.ResponseBody responseBody) {
                try {
                    body[0] = responseBody.string();
                } catch (Exception e) {
                    body[0] = e.toString();
                }
            }

            @Override
            public void onError(String msg) {
                body[0] = msg;
            }
        });

        // takeRequest waits up to 10 seconds for UpdateTool's request before its path, body and
        // headers are checked.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/basic/user/rn/detail", request.getPath());
        JSONObject json = new JSONObject(request.getBody().readUtf8());
        assertEquals("dev", json.getString("env"));
        assertEquals("android", json.getString("platform"));
        assertEquals("szgd", json.getString("name"));
        assertEquals(10000, json.getInt("nativeApiLevel"));
        assertEquals("main", json.getJSONArray("modules").getString(0));
        assertNotNull(request.getHeader("AuthToken"));
        waitFor("the body", () -> body[0] != null);
        assertEquals("{\"code\":\"200\",\"data\":[]}", body[0]);
    }

    @Test
    public void downloadPackageSavesTheZip() throws Exception {
        server.enqueue(new MockResponse().setBody("zip bytes"));
        File zip = new File(AppTestSupport.app().getExternalFilesDir("bundles"), "android.zip");

        UpdateTool.downloadPackage(server.url("/bundles/release.zip").toString());

        // downloadPackage adds key=value to the given URL's query.
        assertEquals("/bundles/release.zip?key=value", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // The file is complete once it holds 9 bytes, the length of "zip bytes".
        waitFor("the zip", () -> zip.length() == 9);
        assertArrayEquals("zip bytes".getBytes(), Files.readAllBytes(zip.toPath()));
    }

    @Test
    public void updateToNewVersionUnpacksAndRefusesEntriesOutsideTheFolder() throws Exception {
        File destination = folder.newFolder("out");
        // A one-entry zip is unpacked with its directory path kept, so the bundle lands at
        // out/android/index.android.bundle.
        new UpdateTool().updateToNewVersion(zip("android/index.android.bundle").getPath(), destination.getPath());
        assertEquals("bundle", new String(Files.readAllBytes(new File(destination, "android/index.android.bundle").toPath())));

        // An entry named ../evil.txt would resolve to the folder root beside out, so UpdateTool
        // must throw ZipException and leave no file there.
        String evil = zip("../evil.txt").getPath();
        assertThrows(ZipException.class, () -> new UpdateTool().updateToNewVersion(evil, destination.getPath()));
        assertFalse(new File(folder.getRoot(), "evil.txt").exists());
    }

    /**
     * Writes a new temporary zip holding one entry of the given name, whose content is the six
     * bytes of "bundle".
     */
    private File zip(String entry) throws Exception {
        File zip = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("bundle".getBytes());
        }
        return zip;
    }
}
