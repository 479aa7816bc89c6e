/*
 * Hosts the React Native root component "szgd" and relays native events to it. On create it
 * registers with the default EventBus, treats a launch intent with extras as a notification tap,
 * and starts the DSUpdateTool check; that check's callback only logs the result. onNewIntent
 * repeats the notification check for an activity that is already running. HideNaviEvent posts
 * switch immersive mode on the main thread. The bus registration made in onCreate is undone in
 * onDestroy.
 */
package com.zaltenor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.react.ReactActivity;
import com.zaltenor.entity.ClickMessageEvent;
import com.zaltenor.entity.HideNaviEvent;
import com.zaltenor.tools.DSUpdateTool;
import com.zaltenor.tools.RequestCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends ReactActivity {
    private static final String TAG = "MainActivity";
    /**
     * 是否从通知点击打开，APPUtilModule 读取和重置
     */
    public static boolean isJumpFromNotification = false;

    @Override
    protected String getMainComponentName() {
        return "szgd";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets onHideNaviEvent receive posts. It must be matched by the
        // unregister in onDestroy, or the bus keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        handleNotificationClick(getIntent());
        DSUpdateTool.getInstance().init(this, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "hot update success: " + s);
            }

            @Override
            public void onError(String msg) {
                Log.e(TAG, "hot update error: " + msg);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the extras from the
        // notification, not the original launch intent.
        setIntent(intent);
        handleNotificationClick(intent);
    }

    /**
     * 通知点击带着消息的 extra 打开本页面
     */
    private void handleNotificationClick(Intent intent) {
        Bundle extras = intent.getExtras();
        // Any non-empty extras bundle counts as a notification tap. The flag is only ever set to
        // true here, and a plain start without extras leaves it unchanged.
        if (extras != null && !extras.isEmpty()) {
            isJumpFromNotification = true;
            EventBus.getDefault().post(new ClickMessageEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideNaviEvent(HideNaviEvent event) {
        View decorView = getWindow().getDecorView();
        // When hide is true, three flags are set together: hide navigation, fullscreen and
        // immersive sticky. A swipe then shows the bars only briefly. Any other value replaces all
        // flags with SYSTEM_UI_FLAG_VISIBLE, which is 0.
        if (event.hide) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
