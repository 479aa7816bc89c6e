/*
 * Supplies the lists React Native asks for when it builds a bridge: four native modules and one
 * view manager. Each is constructed with the given context.
 */
package com.zaltenor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.zaltenor.util.APPUtilModule;
import com.zaltenor.util.BadgeUtilModule;
import com.zaltenor.util.UPushModule;
import com.zaltenor.yinshiyun.ReactYinShiYunViewManager;
import com.zaltenor.yinshiyun.YinShiYunModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's native modules and the camera view with React Native.
 */
public class ZaltenorPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call creates new module instances. The list from Arrays.asList is fixed-size, so
        // adding a module means adding a constructor call here.
        return Arrays.asList(new APPUtilModule(reactContext), new BadgeUtilModule(reactContext),
                new UPushModule(reactContext), new YinShiYunModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // singletonList is immutable, so a second view manager needs a different list type.
        return Collections.singletonList(new ReactYinShiYunViewManager(reactContext));
    }
}
