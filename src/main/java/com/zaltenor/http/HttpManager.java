/*
 * Builds one shared Retrofit HttpService and hands it out through getInstance. The first
 * getInstance call runs the constructor. It picks BASE_URL from the package name and lets the
 * api.host system property override that. It then builds an OkHttp client with persistent cookies,
 * logging, a per-request AuthToken header and fixed timeouts. Last, it binds Retrofit with lenient
 * Gson and the RxJava3 adapter. Changes to BASE_URL after that first call do not reach the already
 * built Retrofit.
 */
package com.zaltenor.http;

import android.util.Log;

import com.zaltenor.MainApplication;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.parkingwang.okhttp3.LogInterceptor.LogInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    public static final String host_test = "https://test-api-gateway.example";

    public static final String host_uat = "https://uat-api-gateway.example";

    public static final String host_production = "https://api-gateway.example";

    /**
     * Starts as the test host and is reassigned in the constructor, so code that reads it before
     * getInstance sees only this default.
     */
    public static String BASE_URL = host_test;


    public static final String TAG = "HttpManager";
    private volatile static HttpManager instance;
    private HttpService httpService;
    /**
     * In seconds, and used for both the connect and the read timeout.
     */
    private final int timeout = 50;


    private HttpManager() {
        //获取包名
        String packageName = MainApplication.getInstance().getMyPackageName();
        Log.d(TAG, "包名: " + packageName);
        // Needs an exact match for the UAT and TEST package names. Any other package name,
        // including one with a different suffix, falls through to production.
        if (packageName.equals("com.zaltenor.UAT")) {
            BASE_URL = host_uat;
        } else if (packageName.equals("com.zaltenor.TEST")) {
            BASE_URL = host_test;
        } else {
            BASE_URL = host_production;
        }
        // api.host（scheme://host:port）指定时替换按包名选的服务器
        BASE_URL = System.getProperty("api.host", BASE_URL);
        // Cookies are cached in memory and persisted through SharedPreferences, so cookie-based
        // sessions survive app restarts.
        CookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MainApplication.getInstance()));
        // Lenient parsing lets slightly malformed JSON from the server still convert instead of
        // failing the call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addInterceptor(new LogInterceptor(new LogInterceptor.Logger() {
                    @Override
                    public void log(String msg) {
                        Log.d(TAG, "log: " + msg);
                    }
                }))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Computed fresh for each request as the current epoch milliseconds plus a
                        // fixed constant, then sent as a decimal string in the AuthToken header.
                        long currentTimeMillis = System.currentTimeMillis() + Math.abs(2064119939);
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("AuthToken", currentTimeMillis + "")
                                .build());
                    }
                })
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        httpService = retrofit.create(HttpService.class);
    }


    /**
     * Double-checked locking. The volatile field makes a fully constructed instance visible to
     * other threads, and only the first caller runs the constructor.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public HttpService getHttpService() {
        return httpService;
    }
}
