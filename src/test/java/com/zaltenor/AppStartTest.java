/*
 * Launches the app with no intent and checks start-up wiring. It expects the Umeng preInit log
 * line, each native module ZaltenorPackage registers plus the UI manager, the camera view manager
 * log line, and the bundle loading from assets because no hot update is on disk.
 */
package com.zaltenor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.uimanager.UIManagerModule;
import com.zaltenor.util.APPUtilModule;
import com.zaltenor.util.BadgeUtilModule;
import com.zaltenor.util.UPushModule;
import com.zaltenor.yinshiyun.YinShiYunModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startRegistersThePackageAndLoadsTheAssetsBundle() throws Exception {
        AppTestSupport.launch(null);

        assertTrue(AppTestSupport.logged("UMConfigure", "preInit"));
        assertNotNull(AppTestSupport.module(APPUtilModule.class));
        assertNotNull(AppTestSupport.module(BadgeUtilModule.class));
        assertNotNull(AppTestSupport.module(UPushModule.class));
        assertNotNull(AppTestSupport.module(YinShiYunModule.class));
        assertTrue(AppTestSupport.logged("ReactNative", "view manager: YinShiYunView"));
        assertNotNull(AppTestSupport.module(UIManagerModule.class));
        assertTrue(AppTestSupport.logged("ReactNative", "loading JS bundle: assets://index.android.bundle"));
    }
}
