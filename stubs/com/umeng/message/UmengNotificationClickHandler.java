// Stand-in for the Umeng push SDK (not served here; a push service can't be had): it does the device side alone.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage msg) {
        // Only go_app and go_activity act here, so go_url and go_custom do nothing, though Umeng's
        // SDK opens the url or runs the custom action.
        if (UMessage.NOTIFICATION_GO_APP.equals(msg.after_open)) {
            launchApp(context, msg);
        } else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(msg.after_open)) {
            openActivity(context, msg);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        start(context, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), msg);
    }

    public void openActivity(Context context, UMessage msg) {
        start(context, new Intent().setClassName(context, msg.activity), msg);
    }

    public void dismissNotification(Context context, UMessage msg) {
        Log.i("UmengClickHandler", "notification dismissed: " + msg.title);
    }

    private static void start(Context context, Intent intent, UMessage msg) {
        for (Map.Entry<String, String> extra : msg.extra.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
