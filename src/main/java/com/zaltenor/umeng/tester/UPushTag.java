/*
 * Manual helpers for push tags: add or delete any number of tags, or fetch all of them, through
 * the PushAgent tag manager. Every result goes to a callback that logs and toasts the action, the
 * success flag and the result.
 */
package com.zaltenor.umeng.tester;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushTagCallback;

/**
 * 标签设置测试
 */
public class UPushTag {
    private static final String TAG = "UPushTag";

    public static void add(Context context, String... tags) {
        PushAgent.getInstance(context).getTagManager().addTags(callback(context, "addTags"), tags);
    }

    public static void delete(Context context, String... tags) {
        PushAgent.getInstance(context).getTagManager().deleteTags(callback(context, "deleteTags"), tags);
    }

    public static void getAll(Context context) {
        PushAgent.getInstance(context).getTagManager().getTags(callback(context, "getTags"));
    }

    /**
     * Generic so one factory can serve tag manager methods whose result types differ. T is
     * inferred at each call, and the result is printed with string concatenation.
     */
    private static <T> UPushTagCallback<T> callback(Context context, String action) {
        return new UPushTagCallback<T>() {
            @Override
            public void onMessage(boolean isSuccess, T result) {
                String message = action + " " + isSuccess + " " + result;
                Log.i(TAG, message);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        };
    }
}
