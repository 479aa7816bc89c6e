/*
 * Sets up Umeng push for the app. preInit passes the app key and channel. init then performs full
 * SDK setup with the message secret, installs the message and click handlers, and registers the
 * device with a callback that only logs. In the main process, init also registers the vendor push
 * channels. A notification message is handled by the SDK first and then announced as a
 * MessageEvent on the default EventBus, which UPushModule forwards to JavaScript.
 */
package com.zaltenor.umeng.helper;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.zaltenor.entity.MessageEvent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushThirdTokenCallback;
import com.umeng.message.entity.UMessage;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.EventBus;

public class PushHelper {
  public static final String TAG = "PushHelper";

  /**
   * Passes the same app key and channel that init uses, so both calls describe the same app.
   */
  public static void preInit(Context context) {
    UMConfigure.preInit(context, PushConstants.APP_KEY, PushConstants.CHANNEL);
  }

  public static void init(final Context context) {
    // Passes the phone device type and the message secret, which preInit does not receive.
    UMConfigure.init(context, PushConstants.APP_KEY, PushConstants.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET);

    // 获取消息推送代理示例
    PushAgent pushAgent = PushAgent.getInstance(context);
    //设置推送服务
    pushSetting(context);
    // Logs the token that a vendor channel reports, together with its channel type. The token is
    // not stored anywhere.
    pushAgent.setThirdTokenCallback(new UPushThirdTokenCallback() {
      @Override
      public void onToken(String type, String token) {
        Log.i(TAG, "push type:" + type + " token:" + token);
      }
    });
    //注册推送服务，每次调用register方法都会回调该接口
    pushAgent.register(new UPushRegisterCallback() {
      @Override
      public void onSuccess(String deviceToken) {
        // The token is only logged here. UPushModule.getRegistrationID calls register a second
        // time, with a callback that hands the token to JavaScript.
        Log.i(TAG, "deviceToken: " + deviceToken);
      }

      @Override
      public void onFailure(String errCode, String errDesc) {
        Log.e(TAG, "register failed! code:" + errCode + ",desc:" + errDesc);
      }
    });
    // In any other process, init still configures Umeng and registers the device but skips every
    // vendor registrar.
    if (UMUtils.isMainProgress(context)) {
      //主进程环境才能注册第三方推送
      registerDevicePush(context);

    }
  }

  /**
   * 注册各机型厂商通道推送
   *
   * @param context
   */
  private static void registerDevicePush(Context context) {
    //推送相关三方设备注册
    MiPushRegistar.register(context, PushConstants.MI_ID, PushConstants.MI_KEY);
    // This registrar receives the application context, while the others receive the context
    // exactly as passed in.
    HuaWeiRegister.register(context.getApplicationContext());
    OppoRegister.register(context, PushConstants.OPPO_KEY, PushConstants.OPPO_SECRET);
    VivoRegister.register(context);
    HonorRegister.register(context);
  }


  private static void pushSetting(Context context) {
    // 获取消息推送代理示例
    PushAgent mPushAgent = PushAgent.getInstance(context);
    mPushAgent.setDisplayNotificationNumber(0);
    // The handler is installed on the PushAgent singleton, which is the same instance init goes on
    // to register.
    mPushAgent.setMessageHandler(new UmengMessageHandler() {
      @Override
      public void dealWithNotificationMessage(Context context, UMessage uMessage) {
        // super runs first so the SDK still builds and shows the notification. The log line and
        // the EventBus post follow it.
        super.dealWithNotificationMessage(context, uMessage);
        Log.i(TAG, "notification receiver:" + uMessage.getRaw().toString());


        //EventBus推送消息给RN
        EventBus.getDefault().post(new MessageEvent());
      }

      @Override
      public Notification getNotification(Context context, UMessage uMessage) {
        Log.i(TAG, "getNotification: " + uMessage.title);
        return super.getNotification(context, uMessage);
      }

      @Override
      public void dealWithCustomMessage(Context context, UMessage uMessage) {
        // Custom messages are logged but, unlike notification messages, post no EventBus event.
        super.dealWithCustomMessage(context, uMessage);
        Log.i(TAG, "custom receiver:" + uMessage.getRaw().toString());
      }
    });
    // Each click override keeps the SDK's default action and adds a log line. No click event is
    // posted from here.
    mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
      @Override
      public void openActivity(Context context, UMessage uMessage) {
        super.openActivity(context, uMessage);
        Log.i(TAG, "click openActivity: " + uMessage.getRaw().toString());
      }

      @Override
      public void launchApp(Context context, UMessage uMessage) {
        super.launchApp(context, uMessage);
        Log.i(TAG, "click launchApp: " + uMessage.getRaw().toString());
      }

      @Override
      public void dismissNotification(Context context, UMessage uMessage) {
        super.dismissNotification(context, uMessage);
        Log.i(TAG, "click dismissNotification: " + uMessage.getRaw().toString());
      }
    });
  }

}
