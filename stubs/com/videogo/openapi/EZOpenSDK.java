// Stand-in for the EZVIZ camera SDK (not served here; the camera and its cloud are a device that can't be had).
package com.videogo.openapi;

import android.util.Log;

import com.videogo.exception.BaseException;

import java.util.HashMap;
import java.util.Map;

public class EZOpenSDK {
    static final String TAG = "EZOpenSDK";
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private String mAccessToken;
    /** Stream info of each camera played, by "serial:cameraNo". */
    final Map<String, String> mStreamInfoCache = new HashMap<>();

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial, cameraNo, mAccessToken);
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        if (mAccessToken == null) {
            throw new BaseException("accessToken is empty", 400002);
        }
        if (command == null || action == null) {
            throw new BaseException("parameter error", 400001);
        }
        // After these checks the command is only logged and true returned, so no camera moves,
        // where EZVIZ's SDK sends it on to the device.
        Log.i(TAG, "controlPTZ " + deviceSerial + ":" + cameraNo + " " + command + " " + action + " speed " + speed);
        return true;
    }

    public void clearStreamInfoCache() {
        Log.i(TAG, "clearStreamInfoCache: " + mStreamInfoCache.keySet());
        mStreamInfoCache.clear();
    }
}
