// Stand-in for React Native (not served here: react-android is refused, npm's AAR needs a native JS engine).
// Creates the context once, registers each package's modules and view managers, and logs the bundle
// that the JS engine would run.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    static final String TAG = "ReactNative";
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile) {
        mApplication = application;
        mPackages = packages;
        mJSBundleFile = jsBundleFile;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /**
     * Builds the context synchronously on the caller's thread, and only once. React Native builds
     * it on a background thread and runs the bundle in its JS engine, while this stub only logs
     * the bundle path.
     */
    void createReactContext() {
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.registerNativeModule(module);
                Log.i(TAG, "native module: " + module.getName());
            }
            for (ViewManager viewManager : reactPackage.createViewManagers(context)) {
                viewManagers.add(viewManager);
                Log.i(TAG, "view manager: " + viewManager.getName());
            }
        }
        context.registerNativeModule(new UIManagerModule(context, viewManagers));
        Log.i(TAG, "loading JS bundle: " + (mJSBundleFile != null ? mJSBundleFile : "assets://index.android.bundle"));
        mCurrentReactContext = context;
    }

    void onHostResume(Activity activity) {
        mCurrentReactContext.onHostResume(activity);
    }

    void onHostPause() {
        mCurrentReactContext.onHostPause();
    }

    void onHostDestroy() {
        mCurrentReactContext.onHostDestroy();
    }
}
