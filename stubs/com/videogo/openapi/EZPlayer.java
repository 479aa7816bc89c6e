// Stand-in for the EZVIZ camera SDK (not served here; the camera and its cloud are a device that can't be had).
// The stand-in camera streams at 1280x720: startRealPlay reports that size (message 134) when it has
// a token, else a play failure (message 103); capturePicture gives a frame of that size.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

public class EZPlayer {
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private final EZOpenSDK mSdk;
    private final String mKey;
    private final String mAccessToken;
    private Handler mHandler;
    private SurfaceHolder mSurfaceHolder;
    private boolean mPlaying;

    EZPlayer(EZOpenSDK sdk, String deviceSerial, int cameraNo, String accessToken) {
        mSdk = sdk;
        mKey = deviceSerial + ":" + cameraNo;
        mAccessToken = accessToken;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    public boolean startRealPlay() {
        if (mAccessToken == null) {
            send(103, new ErrorInfo(400002, "EZPlayer", "accessToken is empty"));
            return false;
        }
        mPlaying = true;
        mSdk.mStreamInfoCache.put(mKey, WIDTH + ":" + HEIGHT);
        Log.i(EZOpenSDK.TAG, "startRealPlay " + mKey + " on " + mSurfaceHolder);
        send(134, WIDTH + ":" + HEIGHT);
        return true;
    }

    public boolean stopRealPlay() {
        mPlaying = false;
        Log.i(EZOpenSDK.TAG, "stopRealPlay " + mKey);
        return true;
    }

    public Bitmap capturePicture() {
        return mPlaying ? Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888) : null;
    }

    public boolean release() {
        mPlaying = false;
        mHandler = null;
        Log.i(EZOpenSDK.TAG, "release " + mKey);
        return true;
    }

    private void send(int what, Object obj) {
        if (mHandler != null) {
            mHandler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
