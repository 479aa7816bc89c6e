/*
 * React Native module, exposed to JavaScript as "APPUtilModule", for app-level utilities. It sets
 * the launcher badge count, opens the app's notification settings, and reports whether
 * notifications are enabled. It also exports constants, reads and clears the MainActivity flag
 * that records a launch from a notification, and exits the process. The constructor registers the
 * module as a lifecycle listener, so every host resume emits an event to JavaScript.
 */
package com.zaltenor.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.zaltenor.MainActivity;
import com.zaltenor.MainApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

public class APPUtilModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

  /**
   * Name of the event JavaScript receives on each host resume; it carries a null payload.
   */
  private static final String ActivityResume = "ActivityResume";

  private final ReactApplicationContext reactContext;

  public APPUtilModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    if (this.reactContext != null) {
      this.reactContext.addLifecycleEventListener(this);
    }
  }

  @Override
  public String getName() {
    return "APPUtilModule";
  }


  @ReactMethod
  public void applyCount(int count) {
    // Same badge call as BadgeUtilModule.applyCount, made with the application context.
    AppShortCutUtil.setCount(count, getReactApplicationContext());
    Log.d("角标数量", "" + count);
  }

  /**
   * 打开通知设置界面
   */
  @ReactMethod
  public void openNotificationSettings(Callback cb) {
    Activity activity = getCurrentActivity();
    Context context = getReactApplicationContext();
    Intent intent = new Intent();
    // On API 26 and later the package goes in the standard Settings.EXTRA_APP_PACKAGE key. Older
    // versions receive the same action with "app_package" and "app_uid" extras instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
    } else {
      intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("app_package", context.getPackageName());
      intent.putExtra("app_uid", context.getApplicationInfo().uid);
    }
    // Starting from an Activity avoids needing FLAG_ACTIVITY_NEW_TASK. With no current activity,
    // nothing is launched.
    if (activity != null) {
      activity.startActivity(intent);
      NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        boolean isOpened = notificationManager.areNotificationsEnabled();
      }
    }
  }

  /**
   * 通知是否已开启
   */
  @ReactMethod
  public void checkNotificationsEnabled(Callback cb) {
    Context context = getReactApplicationContext();
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // areNotificationsEnabled exists from API 24, so cb is invoked with the boolean only on API 24
    // and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      boolean areNotificationsEnable = notificationManager.areNotificationsEnabled();
      cb.invoke(areNotificationsEnable);
    }
  }


  @Override
  public Map<String, Object> getConstants() {
    // React Native reads these constants when it sets up the module, so the values are captured at
    // that moment.
    Map<String, Object> constants = new HashMap<>();

    String appKey = "";
    try {
      // GET_META_DATA is needed for metaData to be filled in. If the package lookup fails, the
      // failure is logged and appKey stays "".
      ApplicationInfo appInfo = getReactApplicationContext().getPackageManager().getApplicationInfo(getReactApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
      appKey = appInfo.metaData.getString("JPUSH_APPKEY");

    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      Log.e("APPUtilModule", "getConstants: 获取JPUSH_APPKEY失败");
    }

    // The version name is a fixed literal, not read from the package info.
    constants.put("android_version_name", "1.3.4");
    constants.put("JPUSH_APPKEY", appKey);
    constants.put("AndroidPackageName", MainApplication.getInstance().getMyPackageName());
    return constants;
  }


  /**
   * 判断是否有通知推送过来
   */
  @ReactMethod
  public void isJumpFromNotification(Callback callback) {
    // Reports the static flag on MainActivity. After reset(), later calls report false until
    // MainActivity sets the flag again.
    callback.invoke(MainActivity.isJumpFromNotification);
  }

  /**
   * 重置是否通知跳转过来
   */
  @ReactMethod
  public void reset() {
    MainActivity.isJumpFromNotification = false;
  }

  @ReactMethod
  public void exitApp() {
    // Terminates the whole process, not just the current activity.
    System.exit(0);
  }


  @Override
  public void onHostResume() {
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(ActivityResume, null);
    }
  }

  @Override
  public void onHostPause() {

  }

  @Override
  public void onHostDestroy() {

  }
}
