// Stand-in for React Native (not served here: react-android is refused, npm's AAR needs a native JS engine).
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    /** Built once, with the packages and the bundle file the host gives at that moment. */
    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages(), getJSBundleFile());
        }
        return mReactInstanceManager;
    }

    /** Drops the instance, as a process restart would: the next activity builds a new one. */
    public void clear() {
        mReactInstanceManager = null;
    }

    protected String getJSBundleFile() {
        return null;
    }

    protected abstract List<ReactPackage> getPackages();
}
