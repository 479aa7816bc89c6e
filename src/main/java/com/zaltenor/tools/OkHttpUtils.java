/*
 * Sends asynchronous GET, JSON POST and form POST requests through OkHttp and reports each outcome
 * to a RequestCallback. One OkHttpClient is held in a static field, shared by all callers and
 * replaceable with setOkHttpClient. Each request method has an overload taking an explicit client
 * and a shorter one that forwards to the shared client. Each method builds the request, skips null
 * header values and enqueues it. A network failure, a non-2xx status or a missing body goes to
 * onError, and only a successful body reaches onSuccess; the singleton instance holds no state of
 * its own.
 */
package com.zaltenor.tools;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtils {
    /**
     * Zero connect, read and write timeouts mean OkHttp applies no timeout, so a stalled request
     * waits until a caller installs another client.
     */
    private static OkHttpClient sOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(0, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .writeTimeout(0, TimeUnit.SECONDS)
            .build();

    private OkHttpUtils() {
    }

    /**
     * The instance is created lazily when OkHttpClientHolder is first loaded on the first call
     * here, and JVM class initialization makes that creation thread-safe.
     */
    public static OkHttpUtils getInstance() {
        return OkHttpClientHolder.instance;
    }

    private static class OkHttpClientHolder {
        private static final OkHttpUtils instance = new OkHttpUtils();
    }

    /**
     * A null client is ignored, so the shared field never becomes null; the change affects only
     * requests started afterwards through the overloads without a client argument.
     */
    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        if (null == okHttpClient) return;
        sOkHttpClient = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    /**
     * Network outcomes arrive on an OkHttp dispatcher thread, while the "url is null" error is
     * reported synchronously on the calling thread.
     */
    public interface RequestCallback {
        /**
         * Receives the still-open body, which the implementation must read and close; an
         * IOException thrown here propagates back into OkHttp's onResponse.
         */
        void onSuccess(ResponseBody responseBody) throws IOException;

        /**
         * errorCode is the HTTP status for a non-2xx response and -1 for a network failure, a null
         * body or a null url.
         */
        void onError(int errorCode, String errorMsg);
    }

    public void getRequest(OkHttpClient okHttpClient, String url, Map<String, String> headers, Map<String, Object> params, final RequestCallback callback) {
        Request.Builder requestBuilder = new Request.Builder().get();
        if (null != headers && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                if (null != headers.get(key)) {
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }
        }
        if (null != params && !params.isEmpty() && null != url) {
            // true when the url already carries a query, so every param needs a leading "&"
            boolean hasParams = true;
            if (!url.contains("?")) {
                url += "?";
                hasParams = false;
            }
            StringBuilder urlBuilder = new StringBuilder(url);
            // Suppresses the "&" before the first pair only when this method itself added the "?".
            boolean firstSet = true;
            for (String key : params.keySet()) {
                String value = Uri.encode(String.valueOf(params.get(key)));
                if (hasParams) {
                    urlBuilder.append("&").append(key).append("=").append(value);
                } else if (!firstSet) {
                    urlBuilder.append("&").append(key).append("=").append(value);
                } else {
                    urlBuilder.append(key).append("=").append(value);
                }
                firstSet = false;
            }
            url = urlBuilder.toString();
        }
        if (null != url) {
            requestBuilder.url(url);
            // enqueue returns at once, and the callback is invoked later from OkHttp's dispatcher.
            okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(-1, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (null != responseBody) {
                            callback.onSuccess(responseBody);
                        } else {
                            callback.onError(-1, "response body is null");
                        }
                    } else {
                        // The body is closed here because the callback never receives it on this
                        // path; the status code and message stay readable after closing.
                        response.close();
                        callback.onError(response.code(), response.message());
                    }
                }
            });
        } else {
            callback.onError(-1, "url is null");
        }
    }

    public void getRequest(String url, Map<String, String> headers, Map<String, Object> params,
                           final RequestCallback callback) {
        getRequest(sOkHttpClient, url, headers, params, callback);
    }

    /**
     * Sends jsonText as a POST body typed application/json, and handles the response the same way
     * as getRequest.
     */
    public void postRequest(OkHttpClient okHttpClient, String url, Map<String, String> headers,
                            String jsonText, final RequestCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonText);
        Request.Builder requestBuilder = new Request.Builder().post(body);
        if (null != headers && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                if (null != headers.get(key)) {
                    requestBuilder.addHeader(key, "" + headers.get(key));
                }
            }
        }
        if (null != url) {
            requestBuilder.url(url);
            okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(-1, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (null != responseBody) {
                            callback.onSuccess(responseBody);
                        } else {
                            callback.onError(-1, "response body is null");
                        }
                    } else {
                        response.close();
                        callback.onError(response.code(), response.message());
                    }
                }
            });
        } else {
            callback.onError(-1, "url is null");
        }
    }

    public void postRequest(String url, Map<String, String> headers, String jsonText,
                            final RequestCallback callback) {
        postRequest(sOkHttpClient, url, headers, jsonText, callback);
    }

    /**
     * An empty or null params map yields an empty form body, and a null value is sent as the text
     * "null" because of the "" + concatenation.
     */
    public void postFormRequest(OkHttpClient okHttpClient, String url,
                                Map<String, String> headers, Map<String, String> params,
                                final RequestCallback callback) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (null != params && !params.isEmpty()) {
            for (String key : params.keySet()) {
                bodyBuilder.add(key, "" + params.get(key));
            }
        }
        FormBody body = bodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder().post(body);
        if (null != headers && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                if (null != headers.get(key)) {
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }
        }
        if (null != url) {
            requestBuilder.url(url);
            okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(-1, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (null != responseBody) {
                            callback.onSuccess(responseBody);
                        } else {
                            callback.onError(-1, "response body is null");
                        }
                    } else {
                        // As in getRequest, the body that is not handed on is closed before the
                        // status is reported.
                        response.close();
                        callback.onError(response.code(), response.message());
                    }
                }
            });
        } else {
            callback.onError(-1, "url is null");
        }
    }

    public void postFormRequest(String url, Map<String, String> headers, Map<String, String> params,
                                final RequestCallback callback) {
        postFormRequest(sOkHttpClient, url, headers, params, callback);
    }

}
