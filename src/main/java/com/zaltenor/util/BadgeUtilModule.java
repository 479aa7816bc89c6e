/*
 * Exposes one method to JavaScript, under the name "BadgeUtilModule", that sets the launcher badge
 * count through AppShortCutUtil and logs the number.
 */
package com.zaltenor.util;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class BadgeUtilModule extends ReactContextBaseJavaModule {
    public BadgeUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BadgeUtilModule";
    }


    @ReactMethod
    public void applyCount(int count) {
        AppShortCutUtil.setCount(count, getReactApplicationContext());
        Log.d("角标数量", "" + count);
    }

}
