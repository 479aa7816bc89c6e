// Stand-in for React Native (not served here: react-android is refused, npm's AAR needs a native JS engine).
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
