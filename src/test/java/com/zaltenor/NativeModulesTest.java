/*
 * Calls the app's native module methods directly after a launch and checks their effects through
 * Robolectric shadows. The effects checked are badge broadcasts, the notification settings intent
 * and enabled state, exported constants, the resume event sent to JS, the navigation bar bit and
 * toasts.
 */
package com.zaltenor;

import static com.zaltenor.AppTestSupport.app;
import static com.zaltenor.AppTestSupport.logged;
import static com.zaltenor.AppTestSupport.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zaltenor.util.APPUtilModule;
import com.zaltenor.util.BadgeUtilModule;
import com.zaltenor.yinshiyun.YinShiYunModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NativeModulesTest {
    @Test
    public void applyCountSendsTheBadgeBroadcast() throws Exception {
        AppTestSupport.launch(null);

        // Both modules send the badge broadcast. APPUtilModule's comes first with count 5, then
        // BadgeUtilModule's with 0.
        module(APPUtilModule.class).applyCount(5);
        module(BadgeUtilModule.class).applyCount(0);

        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        // Exactly two, so the launch itself sends no broadcast that the shadow records.
        assertEquals(2, broadcasts.size());
        Intent badge = broadcasts.get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(5, badge.getIntExtra("badge_count", -1));
        assertEquals("com.zaltenor", badge.getStringExtra("badge_count_package_name"));
        assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
        assertEquals(0, broadcasts.get(1).getIntExtra("badge_count", -1));
    }

    @Test
    public void notificationSettingsOpenAndTheirStateIsReported() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launch(null);
        APPUtilModule appUtil = module(APPUtilModule.class);

        // The callback is ignored. The started activity is read from the shadow and must be this
        // package's notification settings page.
        appUtil.openNotificationSettings(args -> { });
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.zaltenor", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        List<Object> enabled = new ArrayList<>();
        appUtil.checkNotificationsEnabled(args -> enabled.add(args[0]));
        // The shadow reports notifications enabled until this call, so the first check gives true
        // and the second gives false.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        appUtil.checkNotificationsEnabled(args -> enabled.add(args[0]));
        assertEquals(List.of(true, false), enabled);
    }

    @Test
    public void constantsAndResumeEvent() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launch(null);

        Map<String, Object> constants = module(APPUtilModule.class).getConstants();
        assertEquals("1.3.4", constants.get("android_version_name"));
        assertEquals("YOUR_JPUSH_APP_KEY", constants.get("JPUSH_APPKEY"));
        assertEquals("com.zaltenor", constants.get("AndroidPackageName"));

        // Clearing the log first ensures the emit line comes from this pause and resume, not from
        // the launch.
        ShadowLog.clear();
        controller.pause().resume();
        assertTrue(logged("ReactNativeJS", "emit [ActivityResume, null]"));
    }

    @Test
    public void setPortraitTogglesTheNavigationBarAndToastShows() throws Exception {
        View decor = AppTestSupport.launch(null).get().getWindow().getDecorView();
        YinShiYunModule camera = module(YinShiYunModule.class);

        // Only the HIDE_NAVIGATION bit is checked: false sets it on the decor view and true clears
        // it.
        camera.setPortrait(false);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        camera.setPortrait(true);
        assertFalse((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        camera.toast("已截图");
        assertEquals("已截图", ShadowToast.getTextOfLatestToast());
    }
}
