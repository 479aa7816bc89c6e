/*
 * Checks a server for a newer JavaScript bundle, downloads and unpacks it, and later promotes it
 * to the directory the app runs from. init stores the Context and calls getNewPackageInfo, which
 * posts the environment and NativeApiLevel to the server. For the first returned entry, needUpdate
 * compares its version with running/config.json, and on a difference downloadPackage saves the zip
 * and unZipFromAssets extracts it into bundles/android. Separately, getReactParentBundle copies
 * bundles/android into bundles/running when their config.json versions differ, then empties
 * bundles/android. The shared isForceUpdate flag and main-looper handler carry the forced-update
 * decision to a dialog.
 */
package com.zaltenor.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zaltenor.MainApplication;
import com.zaltenor.entity.JSSourceEntity;
import com.zaltenor.entity.JSsourceRequest;
import com.zaltenor.http.BaseResponse;
import com.zaltenor.http.BaseSubscriber;
import com.zaltenor.http.HttpManager;
import com.ezviz.utils.IOUtil;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONObject;

/**
 * getInstance returns one shared instance, and the update flow keeps its context, isForceUpdate
 * and handler on it. The implicit public constructor still allows other instances, which would not
 * share that state.
 */
public class DSUpdateTool {
    private static String TAG = "DSUpdateTool";
    /**
     * Sent with every detail request. After a bundle downloads and unpacks successfully, it is
     * also written to preferences under NativeApiLevelKey.
     */
    public static final Long NativeApiLevel = 10001L;


    /**
     * needUpdate sets this to true only when no running config.json exists, and to false when one
     * does. The download success callback reads it to force the dialog even when the server's flag
     * does not ask for one.
     */
    boolean isForceUpdate = false;
    public static final String NativeApiLevelKey = "NativeApiLevel";

    public static String bundleJSName = "index.android.bundle";
    /**
     * Name of the JSON file in each bundle directory; its "version" string decides whether two
     * bundles count as the same.
     */
    private static String configJSName = "config.json";

    public static DSUpdateTool getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Extraction target for downloaded bundles: the external "bundles" files directory plus
     * "/android". unZipFromAssets writes here and getReactParentBundle moves the contents on.
     */
    public String getUnzipReactParentBundle() {
        String unzipReactPath = MainApplication.getInstance().getExternalFilesDir("bundles").getPath() + "/android";
        Log.e("rn unzip path:", unzipReactPath);
        return unzipReactPath;
    }

    /**
     * Returns bundles/running after first promoting any freshly unpacked bundle into it. Example:
     * the unpacked config.json says "1.2" and the running one says "1.1", so running is emptied
     * and refilled by a copy. With equal versions nothing is copied.
     */
    public String getReactParentBundle(Context context) {
        String runningPath = context.getExternalFilesDir("bundles").getPath() + "/running";
        File unzipConfigPath = new File(getUnzipReactParentBundle() + File.separator + configJSName);
        File sourceFile = new File(runningPath + File.separator + configJSName);
        Log.e("rn update:", sourceFile.getPath());
        // Without an unpacked config.json nothing is promoted or deleted, and the running path is
        // returned as is.
        if (unzipConfigPath.exists()) {
            if (sourceFile.exists()) {
                try {
                    JSONObject currentJSON = DSJsonParseUtils.readLocalJson(unzipConfigPath.getPath());
                    JSONObject sourceJSON = DSJsonParseUtils.readLocalJson(sourceFile.getPath());
                    // If either file fails to read, readLocalJson returns null and the copy is
                    // skipped, but the unpacked directory is still cleared further down.
                    if (currentJSON != null && sourceJSON != null && !currentJSON.getString("version").equals(sourceJSON.getString("version"))) {
                        DSFileUtils.deleteAllInDir(runningPath);
                        DSFileUtils.copyDir(getUnzipReactParentBundle(), runningPath);
                    }
                } catch (Exception e) {
                    Log.e("rn update err:", e.getLocalizedMessage());
                }
            } else {
                // With no running config.json, the running directory is wiped and replaced
                // wholesale by the unpacked bundle.
                DSFileUtils.deleteAllInDir(runningPath);
                Log.e("rn update:", "" + DSFileUtils.copyDir(getUnzipReactParentBundle(), runningPath));
            }
            // Runs after every branch, including after a caught exception, so an unpacked bundle
            // gets one chance to be promoted.
            DSFileUtils.deleteAllInDir(getUnzipReactParentBundle());
        }
        Log.e("rn bundle path:", runningPath);
        return runningPath;
    }

    /**
     * Decides from the server's version string alone. A null version never updates, and a missing
     * running/config.json always updates and sets isForceUpdate. Otherwise only an exact string
     * match skips, and a read failure or exception falls through to true. Example: running "2.0"
     * with server "2.1" gives true, while server "2.0" gives false.
     */
    public boolean needUpdate(String version) {
        String bundleRootPath = MainApplication.getInstance().getExternalFilesDir("bundles").getPath();
        File configJSPath = new File(bundleRootPath + "/running/" + configJSName);
        if (version == null) {
            return false;
        } else {
            if (configJSPath.exists()) {
                isForceUpdate = false;
                try {
                    JSONObject jsonObject = DSJsonParseUtils.readLocalJson(configJSPath.getPath());
                    if (jsonObject != null && jsonObject.getString("version").equals(version)) {
                        Log.e("rn update:", jsonObject.toString());
                        return false;
                    }

                } catch (Exception e) {
                    Log.e("rn update:", e.getLocalizedMessage());
                }
            } else {
                isForceUpdate = true;
            }
        }

        return true;
    }


    /**
     * Must run before any forced-update dialog, because showDialog builds its AlertDialog from the
     * context stored here. Exceptions while starting the request are only logged, and
     * requestCallBack is not told about them.
     */
    public void init(Context context, RequestCallBack<String> requestCallBack) {
        try {
            this.context = context;
            getNewPackageInfo(context, requestCallBack);
        } catch (Exception e) {
            Log.e("assets12:", e.getLocalizedMessage());
        }
    }


    /**
     * Extracts the zip at zipPath into descDir. On success it deletes the zip and calls
     * onSuccess("1"). On an IOException it closes the streams, deletes the zip and calls onError
     * with the message.
     */
    public static void unZipFromAssets(String zipPath, String descDir, RequestCallBack<String> requestCallBack) {
        Log.d(TAG, "unZipFromAssets: 解压更新包");

        ZipInputStream inZip = null;
        FileOutputStream fOut = null;
        try {
            // 用Zip输出来创建它
            FileInputStream zipStream = new FileInputStream(zipPath);
            inZip = new ZipInputStream(zipStream);

            // 产生ZipEntry,每个ZipEntry代表一个文件
            ZipEntry zipEntry = inZip.getNextEntry();

            //路径需要先删除文件
            File file = new File(descDir);
            // An existing descDir has its top-level entries deleted before extraction, and a
            // missing one is created.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File file1 : files) {
                    Log.e("delete files:", file1.getPath());
                    file1.delete();
                }
            } else {
                file.mkdirs();
            }


            // Each entry is expected to sit under one top-level folder, which is stripped from its
            // name before the entry is placed under descDir.
            while (zipEntry != null) {
                if (zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    // Example: "bundle/assets/" has its first "/" at index 6, so the substring
                    // keeps "/assets" and drops both the leading folder and the trailing slash.
                    name = name.substring(name.indexOf("/"), name.length() - 1);

                    File folder = resolveEntryFile(descDir, name);
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                } else {
                    String realPath = zipEntry.getName();
                    // Example: "bundle/index.android.bundle" becomes "/index.android.bundle". The
                    // doubled separator after joining is harmless because resolveEntryFile
                    // canonicalises the path.
                    realPath = realPath.substring(realPath.indexOf("/"));
                    File unzipFile = resolveEntryFile(descDir, realPath);


                    // A file that already exists is skipped rather than overwritten.
                    if (!unzipFile.exists()) {
                        if (unzipFile.getParentFile().isDirectory() == false) {
                            unzipFile.getParentFile().mkdirs();
                        }
                        unzipFile.createNewFile();
                        fOut = new FileOutputStream(unzipFile);
                        int read = 0;
                        byte[] bufferBytes = new byte[1024];
                        // Copies the current entry in 1 KB chunks. read on a ZipInputStream stops
                        // at the end of the current entry, not the end of the archive.
                        while ((read = inZip.read(bufferBytes)) > 0) {
                            fOut.write(bufferBytes, 0, read);
                        }
                        fOut.close();

                    }
                }
                // 下一个
                zipEntry = inZip.getNextEntry();

            }
            inZip.close();
            // The archive is closed on the line above, so the file can be deleted here.
            DSFileUtils.deleteFile(zipPath);
            requestCallBack.onSuccess("1");
        } catch (IOException e) {
            // Rejections from resolveEntryFile also land here, so a zip with an escaping entry is
            // deleted and reported through onError. Any files already written to descDir stay
            // there.
            IOUtil.closeQuietly(fOut);
            IOUtil.closeQuietly(inZip);
            DSFileUtils.deleteFile(zipPath);
            requestCallBack.onError("unZipFromAssets:" + e.getMessage());
        }
    }

    /**
     * Joins descDir and an entry path, and returns the File only if its canonical path is descDir
     * itself or lies beneath it; otherwise it throws IOException. Example: the entry "/../x"
     * resolves to a sibling of descDir and is rejected.
     */
    private static File resolveEntryFile(String descDir, String entryPath) throws IOException {
        String basePath = new File(descDir).getCanonicalPath();
        File target = new File(descDir + File.separator + entryPath);
        String targetPath = target.getCanonicalPath();
        // Adding the separator stops a sibling such as "android2" from passing as a child of base
        // "android" by string prefix alone.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + entryPath);
        }
        return target;
    }


    /**
     * Bound to the main looper so the dialog, which is requested from the OkHttp callback thread,
     * is shown on the UI thread. The message's "description" string becomes the dialog text.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showDialog(msg.getData().getString("description"));
            return false;
        }
    });

    /**
     * Builds and sends the bundle-detail request, then chains needUpdate, downloadPackage and the
     * forced-update dialog. If the list is empty or needUpdate returns false, requestCallBack gets
     * no call at all.
     */
    private void getNewPackageInfo(Context context, RequestCallBack<String> requestCallBack) {

        JSsourceRequest jSsourceRequest = new JSsourceRequest();
        String packageName = MainApplication.getInstance().getMyPackageName();
        Log.d(TAG, "包名: " + packageName);
        // Same package-name checks as HttpManager uses for its host: UAT sends "preview", TEST
        // sends "dev" and any other package sends "release".
        if (packageName.equals("com.zaltenor.UAT")) {
            jSsourceRequest.setEnv("preview");
        } else if (packageName.equals("com.zaltenor.TEST")) {
            jSsourceRequest.setEnv("dev");
        } else {
            jSsourceRequest.setEnv("release");
        }
        jSsourceRequest.setModules(new String[]{"main"});
        jSsourceRequest.setName("szgd");
        jSsourceRequest.setNativeApiLevel(NativeApiLevel);
        jSsourceRequest.setPlatform("android");
        Gson gson = new Gson();
        String str = gson.toJson(jSsourceRequest);

        // apply() subscribes on the io scheduler and delivers the result on the main thread.
        // BaseSubscriber sends any code other than "200" to onResultError below.
        HttpManager.getInstance().getHttpService().getDetail(toRequestBody(str))
                .compose(apply()).subscribe(new BaseSubscriber<BaseResponse<List<JSSourceEntity>>>() {
                    @Override
                    protected void onDoNext(BaseResponse<List<JSSourceEntity>> result) {
                        Log.d("MainActivity", "onDoNext: " + result.data.size());
                        Date currentTime = new Date();
                        // A fixed cutoff moment. While the current time is not after it, every
                        // update is refused through onError before any version check.
                        Date dt = new Date(123, 5, 19);
                        Log.i(TAG, "onDoNext: after" + !currentTime.after(dt));
                        if (!currentTime.after(dt)) {
                            requestCallBack.onError("debug模式不进行热更新");
                            return;
                        }
                        // Only the first entry is considered. The size check runs first, so an
                        // empty list never reaches needUpdate or its isForceUpdate side effect.
                        if (result.data.size() > 0 && needUpdate(result.data.get(0).getVersion())) {
                            downloadPackage(result.data.get(0).getUrl(), new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    // Reached only once the zip is downloaded and unpacked,
                                    // because unZipFromAssets calls onSuccess last. It records the
                                    // NativeApiLevel this bundle was requested with.
                                    MainApplication.getInstance().getSp().edit().putLong(NativeApiLevelKey, NativeApiLevel).apply();
                                    // Groups as (flag non-null and true) or isForceUpdate.
                                    // Example: a null flag with no running config gives true
                                    // through isForceUpdate. A false flag with a running config
                                    // gives false.
                                    if (result.data.get(0).getForceUpdate() != null && result.data.get(0).getForceUpdate() || isForceUpdate) {
                                        Message message = new Message();
                                        //传递字符串参数
                                        Bundle bundle = new Bundle();
                                        bundle.putString("description", result.data.get(0).getDescription());
                                        message.setData(bundle);
                                        // This callback runs on the OkHttp thread, so the dialog
                                        // goes through the main-looper handler instead of being
                                        // built here.
                                        handler.sendMessage(message);

                                    }
                                    // Runs whether or not the dialog was requested, and passes on
                                    // the "1" from unZipFromAssets.
                                    requestCallBack.onSuccess(data);
                                }

                                @Override
                                public void onError(String error) {
                                    requestCallBack.onError(error);
                                }
                            });
                        }
                    }

                    @Override
                    protected void onResultError(String msg, String code) {
                        // Only reached for responses with a code other than "200". Transport
                        // failures go to BaseSubscriber.onError, which only logs, so
                        // requestCallBack hears nothing from them.
                        requestCallBack.onError("msg:" + msg + ",code:" + code);
                    }
                });


    }

    /**
     * Set by init and read by showDialog. It holds whatever Context the caller passed for as long
     * as the singleton lives.
     */
    private Context context;

    /**
     * Shows a dialog that cannot be cancelled, and its only button ends the process with
     * System.exit(0). The unpacked bundle stays in bundles/android until getReactParentBundle
     * promotes it.
     */
    private void showDialog(String description) {
        new AlertDialog.Builder(context).setTitle("强制更新提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                })
                .setCancelable(false)
                .setMessage("因部分原因需更新，请点“确定”后重新打开app再使用，更新内容：" + description)
                .show();
    }

    /**
     * Fetches url asynchronously with OkHttp, stores the body as bundles/android.zip and passes it
     * to unZipFromAssets, which reports to requestCallBack. Failures inside the callbacks report
     * through onError. An exception while enqueuing is only logged.
     */
    private void downloadPackage(String url, RequestCallBack<String> requestCallBack) {
        Log.d(TAG, "downloadPackage: 下载更新包");
        //构造请求
        OkHttpClient httpClient =
                OkHttpUtils.getOkHttpClient();

        try {
            httpClient.newCall(new Request.Builder().url(url).build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.d(TAG, "downloadFailure");
                            requestCallBack.onError("downloadFailure:" + e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            BufferedSink buffer = null;
                            try {
                                // A non-2xx response becomes an IOException so it reaches onError
                                // with its status, e.g. "onResponse:HTTP 404".
                                if (!response.isSuccessful()) {
                                    throw new IOException("HTTP " + response.code());
                                }
                                String filePath = MainApplication.getInstance().getExternalFilesDir("bundles").getPath();
                                // Fixed file name, so each download replaces the previous zip.
                                File downloadFile = new File(filePath, "android.zip");
                                Log.e("downloadPath:", downloadFile.getAbsolutePath());

                                //下载下来了存储，注意这块必须异步线程，否则会崩
                                buffer = Okio.buffer(Okio.sink(downloadFile));
                                buffer.writeAll(response.body().source());
                                buffer.close();
                                // Runs on this OkHttp thread, so extraction and the final callback
                                // both happen off the main thread. Runtime exceptions thrown
                                // during extraction fall into the catch below.
                                DSUpdateTool.unZipFromAssets(filePath + "/android.zip", DSUpdateTool.getInstance().getUnzipReactParentBundle(), requestCallBack);

                            } catch (Exception e) {
                                requestCallBack.onError("onResponse:" + e.getMessage());
                            } finally {
                                if (buffer != null) {
                                    try {
                                        buffer.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Releases the response whether the body was fully written or an
                                // exception occurred.
                                response.close();
                            }

                        }
                    });
        } catch (Exception e) {
            Log.d("tab", e.getLocalizedMessage());
        }
    }

    /**
     * INSTANCE is created when getInstance first touches this holder class, so JVM class
     * initialisation runs the constructor once.
     */
    private static final class SingletonHolder {
        private static final DSUpdateTool INSTANCE = new DSUpdateTool();
    }

    public void updateToNewVersion(Context context) throws ZipException {

    }

    private Boolean checkVersion(String nativeVersion, String curentVersion) {
        return false;
    }


    /**
     * Reusable transformer that subscribes the upstream on the io scheduler and observes its
     * emissions on Android's main thread.
     */
    public <T> ObservableTransformer<T, T> apply() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps a JSON string as a request body with the UTF-8 JSON media type, as used for the detail
     * request.
     */
    public RequestBody toRequestBody(String req) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req);
    }

}
