/*
 * Exposes methods to JavaScript as "YinShiYunModule" that act on a MyYinShiYunView already on
 * screen, found by its React view tag. Screenshot, play/pause and pan-tilt-zoom requests are
 * queued as UI blocks. These run on the UI thread after pending view operations, so the tag can be
 * resolved to its native view there. setPortrait posts an event over EventBus instead of touching
 * a view.
 */
package com.zaltenor.yinshiyun;

import android.util.Log;
import android.widget.Toast;

import com.zaltenor.entity.HideNaviEvent;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;

import org.greenrobot.eventbus.EventBus;

public class YinShiYunModule extends ReactContextBaseJavaModule {
    ReactApplicationContext reactContext;

    public YinShiYunModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "YinShiYunModule";
    }

    @ReactMethod
    public void toast(String msg) {
        Toast.makeText(reactContext, msg, Toast.LENGTH_SHORT).show();
    }



    @ReactMethod
    public void screenPrint(int viewTag,Promise promise) {
        Log.v("截屏","ReactYinShiYunViewManager");
        ReactApplicationContext context = getReactApplicationContext();
        // capturePicture resolves the promise with 1 once the image is stored.
        context.getNativeModule(UIManagerModule.class).addUIBlock(
                new UIBlock() {
                    @Override
                    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                        try {
                            // The tag must name a mounted MyYinShiYunView. Any exception from the
                            // lookup or the cast rejects the promise.
                            MyYinShiYunView myYinShiYunView = (MyYinShiYunView) nativeViewHierarchyManager.resolveView(viewTag);
                            myYinShiYunView.capturePicture(promise);
                        }catch(Exception ex){
                            promise.reject("-1", ex.getMessage());
                        }
                    }
                });
    }

    /**
     * Takes no promise and swallows every exception, so an unknown tag or a view without a player
     * is ignored without notice.
     */
    @ReactMethod
    public void playOrPause(boolean flag,int viewTag) {
        Log.v("播放/暂停","ReactYinShiYunViewManager");
        ReactApplicationContext context = getReactApplicationContext();
        context.getNativeModule(UIManagerModule.class).addUIBlock(
                new UIBlock() {
                    @Override
                    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                        try {
                            MyYinShiYunView myYinShiYunView = (MyYinShiYunView) nativeViewHierarchyManager.resolveView(viewTag);
                            if(flag){
                                myYinShiYunView.play();
                            }else {
                                myYinShiYunView.stop();
                            }
                        }catch(Exception ex){}
                    }
                });
    }

    @ReactMethod
    public void willGoBack() {
        Log.v("返回上一页面","ReactYinShiYunViewManager");
    }

    /**
     * direction follows the numbering in MyYinShiYunView.controlPTZ: 0 to 3 for up, down, left and
     * right, and 8 and 9 for zoom in and zoom out.
     */
    @ReactMethod
    public void controlPTZ(boolean enable,int speed,int direction,int viewTag,Promise promise) {
        Log.v("云台控制","ReactYinShiYunViewManager");
        ReactApplicationContext context = getReactApplicationContext();
        // Only the view lookup runs in this block. The SDK call happens later on the view's own
        // worker thread, which settles the promise, and lookup or cast failures reject it here
        // with code "-1".
        context.getNativeModule(UIManagerModule.class).addUIBlock(
                new UIBlock() {
                    @Override
                    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                        try {
                            MyYinShiYunView myYinShiYunView = (MyYinShiYunView) nativeViewHierarchyManager.resolveView(viewTag);
                            myYinShiYunView.controlPTZ(enable,speed,direction,promise);
                        }catch(Exception ex){
                            promise.reject("-1", ex.getMessage());
                        }
                    }
                });
    }



    @ReactMethod
    public void setPortrait(boolean flag) {
        // The event carries the inverse of the flag, so portrait (true) posts
        // HideNaviEvent(false), the same value the view posts when it is detached.
        HideNaviEvent hideNaviEvent = new HideNaviEvent(!flag);
        EventBus.getDefault().post(hideNaviEvent);
    }

    @ReactMethod
    public void getYSYView() {

        MyYinShiYunView myYinShiYunView = new MyYinShiYunView(reactContext);



    }
}
