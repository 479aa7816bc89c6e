/*
 * Registers the "YinShiYunView" native component with React Native. It creates one MyYinShiYunView
 * per instance and passes each prop to the matching setter on that view. The static field keeps
 * the view that was most recently created or given a device serial.
 */
package com.zaltenor.yinshiyun;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ReactYinShiYunViewManager extends SimpleViewManager<MyYinShiYunView> {
    public String TAG = "ReactYinShiYunViewManager";

    public static final String REACT_CLASS = "YinShiYunView";

    ReactApplicationContext mCallerContext;
    ThemedReactContext reactContext;
    /**
     * This field is shared by every instance of the manager, so with several views on screen it
     * holds only the latest one written.
     */
    public static MyYinShiYunView myYinShiYunView;


    public ReactYinShiYunViewManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected MyYinShiYunView createViewInstance(ThemedReactContext reactContext) {
        Log.d(TAG, "createViewInstance: ");
        myYinShiYunView = new MyYinShiYunView(reactContext);
        this.reactContext = reactContext;
        return myYinShiYunView;
    }

    /**
     * With a default of 0, clearing the prop makes the view fully transparent.
     */
    @ReactProp(name = "alpha", defaultFloat = 0f)
    public void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    @Override
    public void setBorderRadius(MyYinShiYunView view, float borderRadius) {
        super.setBorderRadius(view, borderRadius);
    }

    @ReactProp(name = "deviceSerial")
    public void setDeviceSerial(MyYinShiYunView view,String deviceNumber) {
        myYinShiYunView = view;
        view.setDeviceSerial(deviceNumber);
        Log.v("云台控制deviceNumber", deviceNumber + "");
    }

    @ReactProp(name = "cameraNo")
    public void setCameraNo(MyYinShiYunView view,int cameraNo) {
        view.setCameraNo(cameraNo);
        Log.v("云台控制channelNo", cameraNo + "");
    }

    @ReactProp(name = "token")
    public void setToken(MyYinShiYunView view,String token) {
        view.setToken(token);
        // Logs only whether a token is present, never its value.
        Log.v("云台控制token", token != null ? "set" : "null");
    }


    /**
     * play and stop use the player that startPlay built, so deviceSerial, cameraNo and token must
     * already have been applied to the view for this prop to have an effect.
     */
    @ReactProp(name = "isPlay")
    public void isPlay(MyYinShiYunView view,boolean isPlay) {
        if(isPlay){
            view.play();
        }else{
            view.stop();
        }
        Log.v("云台控制token", isPlay + "");
    }





    private void toast(String msg) {
        Toast.makeText(mCallerContext, msg, Toast.LENGTH_SHORT).show();
    }


}
