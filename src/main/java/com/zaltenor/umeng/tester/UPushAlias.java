/*
 * Manual helpers that set, add or delete a push alias through the Umeng PushAgent. Each call gets
 * a callback that logs and toasts the action name, the success flag and the message from the SDK.
 */
package com.zaltenor.umeng.tester;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;

/**
 * 别名设置测试
 */
public class UPushAlias {
    private static final String TAG = "UPushAlias";

    public static void set(Context context, String alias, String type) {
        PushAgent.getInstance(context).setAlias(alias, type, callback(context, "setAlias"));
    }

    public static void add(Context context, String alias, String type) {
        PushAgent.getInstance(context).addAlias(alias, type, callback(context, "addAlias"));
    }

    public static void delete(Context context, String alias, String type) {
        PushAgent.getInstance(context).deleteAlias(alias, type, callback(context, "deleteAlias"));
    }

    /**
     * The action string only labels the output, producing lines such as "setAlias true " followed
     * by the message. The toast uses whichever context was passed in.
     */
    private static UPushAliasCallback callback(Context context, String action) {
        return new UPushAliasCallback() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                String result = action + " " + isSuccess + " " + message;
                Log.i(TAG, result);
                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            }
        };
    }
}
