/*
 * Application that owns the React Native host. The host registers one package of native modules
 * and prefers a hot-updated JS bundle on disk over the packaged one. The instance is stored in a
 * static field so other code can reach the context through getInstance. getSp returns the app's
 * private preferences file, which is named after the package.
 */
package com.zaltenor;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.zaltenor.tools.DSUpdateTool;
import com.zaltenor.umeng.MyApplication;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MainApplication extends MyApplication implements ReactApplication {
    private static MainApplication instance;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new ZaltenorPackage());
        }

        /**
         * 热更新后的 bundle；没有时返回 null，使用 assets 里的 bundle
         */
        @Override
        protected String getJSBundleFile() {
            // Looks for bundleJSName inside the directory DSUpdateTool reports. The host asks for
            // this path when it builds a React instance, so a bundle written there is picked up by
            // the next instance that is built.
            File bundle = new File(DSUpdateTool.getInstance().getReactParentBundle(MainApplication.this), DSUpdateTool.bundleJSName);
            return bundle.exists() ? bundle.getPath() : null;
        }
    };

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so that code run by the parent's onCreate can already call
        // getInstance.
        instance = this;
        super.onCreate();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public String getMyPackageName() {
        return getPackageName();
    }

    public SharedPreferences getSp() {
        // The same file name is used on every call, so every caller shares one preferences file.
        // HotUpdateTest reads NativeApiLevel from it.
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    }
}
