/*
 * Checks that DownloadUtil.download enqueues a DownloadManager request for the given URL, read
 * back through Robolectric's shadow of the download service. getRequest(0) assumes this is the
 * first request queued in the test.
 */
package com.zaltenor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import com.zaltenor.http.DownloadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {
    @Test
    public void downloadQueuesARequest() {
        DownloadUtil.download("http://downloads.example/app.apk");

        DownloadManager manager = (DownloadManager) AppTestSupport.app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://downloads.example/app.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }
}
