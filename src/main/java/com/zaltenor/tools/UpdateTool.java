/*
 * Fetches update information for a package, downloads a package archive into app storage, and
 * unpacks an archive into a directory. getNewPackageInfo posts a JSON description of the app
 * (modules, name, native API level, platform, environment) and passes the raw response body or the
 * error message to a RequestCallBack. downloadPackage performs a GET and streams the body into
 * android.zip under the external "bundles" files directory. updateToNewVersion extracts a zip
 * through unZipFile and turns its false result into a ZipException. Both network calls go through
 * the OkHttpUtils singleton and its shared client.
 */
package com.zaltenor.tools;

import android.util.Log;

import com.zaltenor.MainApplication;
import com.ezviz.utils.IOUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class UpdateTool {
    private static final String TAG = "CompressUtils";

    /// 原生版本号

    static final Integer K_NATIVE_VERSION = 10000;
    /**
     * Returns true only if every entry was extracted; any IOException, including a rejected entry
     * path, is logged and yields false, possibly after earlier entries were already written.
     */
    private boolean unZipFile(File zipFile, File outputDir) {
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File destFile = new File(outputDir, entry.getName());
                // 拒绝解压到目标目录之外的条目
                if (!(destFile.getCanonicalPath() + File.separator).startsWith(outputDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("illegal zip entry: " + entry.getName());
                }

                // zip 中也有包含文件夹
                if (entry.isDirectory()) {
                    destFile.mkdirs();
                    continue;
                }

                //注意文件时无法直接里面的目录，需要手动创建
                destFile.getParentFile().mkdirs();

                InputStream in = zf.getInputStream(entry);
                FileOutputStream out = new FileOutputStream(destFile);
                // Both streams are closed for each entry even when the copy throws, before the
                // exception reaches the outer catch.
                try {
                    IOUtil.copy(in, out);
                } finally {
                    IOUtil.closeQuietly(in);
                    IOUtil.closeQuietly(out);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "unzip failed", e);
        } finally {
            IOUtil.closeQuietly(zf);
        }
        return false;
    }
    public static void getNewPackageInfo(RequestCallBack callBack) {
        long time = System.currentTimeMillis();
        int random = Math.abs(-2064119939);
        // The header value is the current time in milliseconds plus a fixed constant, so it
        // changes on every call.
        long authToken = time + random;
        String url = System.getProperty("api.host", "https://dev-api-gateway.example") + "/api/basic/user/rn/detail";
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("AuthToken", String.valueOf(authToken));

        Map<String, Object> params = new HashMap<>();
        // Gson writes the array as a JSON array, and HashMap gives no fixed key order in the
        // resulting JSON.
        params.put("modules", new String[]{"main"});
        params.put("name", "szgd");
        params.put("nativeApiLevel", K_NATIVE_VERSION);
        params.put("platform", "android");
        params.put("env", "dev");

        OkHttpUtils.getInstance().postRequest(url
                , headers
                , new Gson().toJson(params)
                , new OkHttpUtils.RequestCallback() {
                    @Override
                    public void onSuccess(ResponseBody response) throws IOException {
                        Log.d("rn update:", String.valueOf(response.source()));
                        // RequestCallBack is used as a raw type, so the open ResponseBody itself
                        // is passed on and the receiver has to read and close it.
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Log.d("rn update err:", errorMsg);
                        callBack.onError(errorMsg);
                    }
                }
        );
    }

    /**
     * getRequest appends "?key=value" to the url and a "key" header is sent. Failures are only
     * logged, and nothing reports the result back to the caller.
     */
    public static void downloadPackage(String url) {
        OkHttpUtils okHttpUtils = OkHttpUtils.getInstance();
        try {
            Request.Builder requestBuilder = new Request.Builder().url(url);
            Request build = requestBuilder.build();
            Map<String, String> headers = new HashMap<>();
            headers.put("key", "value");
            Map<String, Object> params = new HashMap<>();
            params.put("key", "value");
            okHttpUtils.getRequest(url, headers, params, new OkHttpUtils.RequestCallback() {
                @Override
                public void onSuccess(ResponseBody responseBody) throws IOException {
                    BufferedSink sink = null;
                    try {
                        // Each successful download overwrites the same file. If
                        // getExternalFilesDir returns null, the resulting exception is caught and
                        // printed below.
                        String cacheRootDirPath = MainApplication.getInstance().getExternalFilesDir("bundles").getPath();
                        Log.d(TAG, "存储地址: " + cacheRootDirPath);
                        BufferedSource source = responseBody.source();
                        sink = Okio.buffer(Okio.sink(new File(cacheRootDirPath, "android.zip")));
                        sink.writeAll(source);
                        sink.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (sink != null) {
                            sink.close();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Log.d(TAG, "downloadFailure");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Boolean checkVersion(String oldVersion, String newVersion){
        return false;
    }

    /**
     * Extracts the archive at path into destination, overwriting existing files that have the same
     * entry names.
     */
    public void updateToNewVersion(String path, String destination) throws ZipException {
        if (!unZipFile(new File(path), new File(destination))) {
            throw new ZipException("unzip failed: " + path);
        }
    }
}
