/*
 * Sends a BADGE_COUNT_UPDATE broadcast carrying the count, this package's name and the class of
 * its launcher activity, for launchers that listen for that action.
 */
package com.zaltenor.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 设置桌面图标角标数量
 */
public class AppShortCutUtil {
    public static void setCount(int count, Context context) {
        // The class name comes from the package's launch intent. NativeModulesTest expects it to
        // be MainActivity.
        ComponentName launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
