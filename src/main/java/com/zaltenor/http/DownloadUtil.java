/*
 * Hands a URL to the system DownloadManager, which fetches it in the background. enqueue returns
 * at once, and the returned download id is not kept.
 */
package com.zaltenor.http;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.zaltenor.MainApplication;

public class DownloadUtil {
    public static void download(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        DownloadManager downManager =
                (DownloadManager) MainApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        downManager.enqueue(request);
    }
}
