// Stand-in for the Umeng push SDK (not served here; a push service can't be had): it does the device side alone.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    private static volatile boolean sInit;

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "log enabled: " + enabled);
    }

    public static void preInit(Context context, String appkey, String channel) {
        Log.i(TAG, "preInit appkey:" + appkey + " channel:" + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        sInit = appkey != null && pushSecret != null;
        Log.i(TAG, "init appkey:" + appkey + " channel:" + channel + " deviceType:" + deviceType);
    }

    public static boolean getInitStatus() {
        return sInit;
    }
}
