/*
 * Builds a notification-type UMessage from a ticker, title and text and hands it to the push
 * agent's message handler, then logs the raw message and toasts the title. A JSONException is
 * logged, and in that case nothing is shown.
 */
package com.zaltenor.umeng.tester;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地模拟一条通知消息，交给消息处理器，和服务端下发的消息走同一流程
 */
public class UPushNotification {
    private static final String TAG = "UPushNotification";

    public static void send(Context context, String ticker, String title, String text) {
        try {
            JSONObject body = new JSONObject()
                    .put("ticker", ticker)
                    .put("title", title)
                    .put("text", text)
                    .put("after_open", UMessage.NOTIFICATION_GO_APP);
            // display_type marks the message as a notification, and the body carries the fields it
            // displays.
            UMessage message = new UMessage(new JSONObject()
                    .put("display_type", UMessage.DISPLAY_TYPE_NOTIFICATION)
                    .put("body", body));
            PushAgent.getInstance(context).getMessageHandler().handleMessage(context, message);
            Log.i(TAG, "send: " + message.getRaw());
            Toast.makeText(context, "send " + title, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            Log.e(TAG, "send failed", e);
        }
    }
}
