/*
 * Wraps a surface in a layout so a live EZOpenSDK camera stream can be shown inside React Native,
 * and passes screenshots and pan-tilt-zoom commands on to the SDK. Three props (device serial,
 * camera number and access token) arrive through setters. startPlay runs after each of them and
 * again when the surface is created, and it builds a player only once all three are present. The
 * player draws into the surface holder and reports events to the handler field. Pan-tilt-zoom
 * calls run on a background thread, and detaching from the window releases the player and clears
 * the SDK stream cache.
 */
package com.zaltenor.yinshiyun;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.zaltenor.R;
import com.zaltenor.entity.HideNaviEvent;
import com.facebook.react.bridge.Promise;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class MyYinShiYunView extends LinearLayout implements SurfaceHolder.Callback {
    SurfaceView surfaceView;
    SurfaceHolder holder;
    public EZPlayer player;
    String deviceSerial;

    Context context;
    /**
     * One worker thread per view, so pan-tilt-zoom commands run off the UI thread and in the order
     * they were submitted.
     */
    ExecutorService poolExecutor = Executors.newSingleThreadExecutor();
    String TAG = "MyYinShiYunView";
    /**
     * -1 marks the camera number as not yet set, and startPlay waits until a real value replaces
     * it.
     */
    int cameraNo = -1;
    String token;

    public MyYinShiYunView(Context context) {
        super(context);
        init(context);
    }


    public MyYinShiYunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyYinShiYunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. It inflates the layout into this view and registers for
     * surface callbacks, so surfaceCreated can start playback.
     */
    public void init(Context context){
        inflate(context, R.layout.yinshiyun_layout, this);
        this.context = context;
        surfaceView = findViewById(R.id.surface_view);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPlay();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Does nothing until the device serial, camera number and token are all set, so the last of
     * the three setters to run starts the stream, as does surfaceCreated. The token goes on the
     * shared SDK instance before the player is created from it.
     */
    public void startPlay(){
        if(deviceSerial == null)return;
        if(cameraNo == -1)return;
        if(token == null)return;
        EZOpenSDK.getInstance().setAccessToken(token);
        // A prop that changes again replaces the player, so the previous one is released first.
        if (player != null) {
            player.release();
        }
        player = EZOpenSDK.getInstance().createPlayer(deviceSerial,cameraNo);
        // 设置回调handler
        player.setHandler(handler);
        // 设置播放显示的view
        player.setSurfaceHold(holder);
        player.startRealPlay();

    }


    /**
     * Acts on the player that startPlay created, so all three props must have been set first; stop
     * below has the same need.
     */
    public void play(){
        player.startRealPlay();
    }

    public void stop(){
        player.stopRealPlay();
    }

    /**
     * Grabs the current frame synchronously and saves it to the device image store with title
     * "pic" and description "screenshot", then resolves the promise with 1.
     */
    public void capturePicture(Promise promise){
        Bitmap bitmap = player.capturePicture();
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "pic", "screenshot");
        promise.resolve(1);
    }

    public void setDeviceSerial(String deviceSerial){
        this.deviceSerial = deviceSerial;
        startPlay();
    }
    public void setCameraNo(int cameraNo){
        this.cameraNo = cameraNo;
        startPlay();
    }
    public void setToken(String token){
        this.token = token;
        startPlay();
    }


    public void controlPTZ(boolean  enable,int speed,int command,Promise promise){
        poolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Commands 0 to 3 map to up, down, left and right, and 8 and 9 map to zoom in and
                // zoom out; any other number reaches the SDK as null.
                EZConstants.EZPTZCommand ezCommand = null;
                switch (command){
                    case 0 :
                        ezCommand = EZConstants.EZPTZCommand.EZPTZCommandUp;
                        break;
                    case 1:
                        ezCommand = EZConstants.EZPTZCommand.EZPTZCommandDown;
                        break;
                    case 2:
                        ezCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                        break;
                    case 3:
                        ezCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
                        break;
                    case 8:
                        ezCommand = EZConstants.EZPTZCommand.EZPTZCommandZoomIn;
                        break;
                    case 9:
                        ezCommand = EZConstants.EZPTZCommand.EZPTZCommandZoomOut;
                        break;
                }
                // 开始云台控制，使用SDK EZPTZAction.EZPTZActionSTART
                try {
                    // enable chooses between starting and stopping the movement: enable true with
                    // command 2 starts turning left, and a later call with enable false stops it.
                    // The device serial and camera number are read from the fields when the task
                    // runs, not when it is submitted.
                    EZOpenSDK.getInstance().controlPTZ(deviceSerial,cameraNo,ezCommand,enable? EZConstants.EZPTZAction.EZPTZActionSTART : EZConstants.EZPTZAction.EZPTZActionSTOP,speed);
                    // The promise resolves when the SDK call returns, and is rejected on a BaseException.
                    promise.resolve(1);
                } catch (BaseException e) {
                    e.printStackTrace();
                    promise.reject(String.valueOf(e.getErrorCode()), e.getMessage());
                }

            }
        });

    }
    /**
     * Built with no Looper argument, so it attaches to the looper of the thread that constructs
     * the view. Returning false leaves each message unconsumed, so Handler's own handleMessage
     * still receives it.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 103:
                    // 播放失败
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    int errorCode = errorInfo.errorCode;
                    String moduleCode = errorInfo.moduleCode;
                    String description = errorInfo.description;
                    Log.e(TAG, "播放失败: errorCode=" + errorCode + ",moduleCode=" + moduleCode + ",description=" + description);

                    break;
                case 134:
                    // 视频分辨率变化，obj 格式为 "宽:高"
                    try {
                        String video = (String) msg.obj;
                        // For "1920:1080" this gives width 1920 and height 1080. A malformed value
                        // is caught below, and the sizes are only logged.
                        String[] videos = video.split(":");
                        int mVideoWidth = Integer.parseInt(videos[0]);
                        int mVideoHeight = Integer.parseInt(videos[1]);
                        Log.d(TAG, "解析出视频分辨率: mVideoWidth=" + mVideoWidth + ",mVideoHeight=" + mVideoHeight);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDetachedFromWindow() {
        // The null check covers a view detached before all three props arrived.
        // HideNaviEvent(false) is the same event that setPortrait(true) in YinShiYunModule posts.
        if (player != null) {
            player.release();
        }
        EZOpenSDK.getInstance().clearStreamInfoCache();
        EventBus.getDefault().post(new HideNaviEvent(false));
        super.onDetachedFromWindow();
    }
}
