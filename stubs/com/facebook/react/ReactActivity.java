// Stand-in for React Native (not served here: react-android is refused, npm's AAR needs a native JS engine).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public abstract class ReactActivity extends Activity {
    private ReactInstanceManager mReactInstanceManager;

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        mReactInstanceManager.createReactContext();
        Log.i(ReactInstanceManager.TAG, "running application: " + getMainComponentName());
        // This stub sets an empty FrameLayout as the content view, whereas React Native's
        // ReactActivity shows a ReactRootView running the main component.
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactInstanceManager.onHostResume(this);
    }

    @Override
    protected void onPause() {
        mReactInstanceManager.onHostPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mReactInstanceManager.onHostDestroy();
        super.onDestroy();
    }
}
