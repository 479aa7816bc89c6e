/*
 * React Native module, exposed to JavaScript as "PushModule", that links Umeng push with the
 * JavaScript side. getRegistrationID records consent, runs PushHelper.init, registers the device,
 * and resolves the promise with a map holding the token, then posts AgreedAgreementEvent. The
 * module subscribes on the default EventBus and re-emits notification and click events to
 * JavaScript as device events. Its subscription follows the host lifecycle, so events posted while
 * it is unregistered do not reach JavaScript.
 */
package com.zaltenor.util;

import android.os.Build;
import android.util.Log;

import com.zaltenor.entity.AgreedAgreementEvent;
import com.zaltenor.entity.ClickMessageEvent;
import com.zaltenor.entity.MessageEvent;
import com.zaltenor.umeng.MyPreferences;
import com.zaltenor.umeng.helper.PushHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UPushModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

  /**
   * Device event names JavaScript listens for; both are emitted with a null payload.
   */
  private static final String UmengMessage = "UmengMessage";
  private static final String ClickUmengMessage = "ClickUmengMessage";

  private final ReactApplicationContext reactContext;

  public UPushModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    if (this.reactContext != null) {
      this.reactContext.addLifecycleEventListener(this);
    }

    // The EventBus registration here is undone in onHostDestroy and made again in onHostResume.
    EventBus.getDefault().register(this);
  }

  @Override
  public String getName() {
    // JavaScript looks this module up as "PushModule", not by its class name.
    return "PushModule";
  }



  /**
   * 注册友盟
   */
  @ReactMethod
  public void getRegistrationID(Promise promise) {
    //用户同意隐私权政策后的操作,内部会将该状态设置为true
    MyPreferences.getInstance(getReactApplicationContext()).setAgreePrivacyAgreement(true);
    //友盟初始化
    PushHelper.init(getReactApplicationContext());
    //-----获取友盟regid---------
    PushAgent.getInstance(getReactApplicationContext()).register(new UPushRegisterCallback() {
      @Override
      public void onSuccess(final String deviceToken) {
        Log.i("PushHelper", "deviceToken --> " + deviceToken);
        //-----Promise通知JS------
        WritableMap params = Arguments.createMap();
        // The promise resolves with a map holding "token". On failure it rejects with the SDK's
        // error code and description.
        params.putString("token", deviceToken);
        // Promise通知RN
        promise.resolve(params);

      }

      @Override
      public void onFailure(String code, String msg) {
        Log.e("PushHelper", "register failure：--> code:" + code + ",desc:" + msg);
        promise.reject(code, msg);
      }
    });

    // Posted after register is called, whatever the registration outcome.
    EventBus.getDefault().post(new AgreedAgreementEvent());
  }

  /**
   * 是否同意隐私协议
   */
  @ReactMethod
  public void setAgreePrivacyAgreement(boolean isAgree){
    //保存用户的选择
    MyPreferences.getInstance(getReactApplicationContext()).setAgreePrivacyAgreement(isAgree);
    // The consent event is posted only when isAgree is true.
    if(isAgree){
      EventBus.getDefault().post(new AgreedAgreementEvent());
    }

  }

  /**
   * 申请通知权限
   */
  @ReactMethod
  public void requestPermission(){
    // Activity.requestPermissions exists from API 23. With no current activity, no request is
    // made. Request code 0 is passed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (reactContext != null && reactContext.getCurrentActivity() != null) {
        reactContext.getCurrentActivity().requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
      }
    }
  }

  /**
   * EventBus 接收上报消息
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent event) {
    Log.i(getName(), "onMessageEvent: ClickMessageEvent");
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(UmengMessage, null);
    }
  }

  /**
   * EventBus 接收上报消息
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ClickMessageEvent event) {
    Log.i(getName(), "onMessageEvent: ClickMessageEvent");
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(ClickUmengMessage, null);
    }
  }

  @Override
  public void onHostResume() {
    // A recreated host activity registers the module again after onHostDestroy.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onHostPause() {

  }

  @Override
  public void onHostDestroy() {
    // Pairs with the register calls in the constructor and in onHostResume.
    EventBus.getDefault().unregister(this);
  }


}
