// Stand-in for the Umeng push SDK (not served here; a push service can't be had): it does the device side alone.
// One agent per app. The device token is made once per install and kept; aliases and tags are kept
// in the same SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushThirdTokenCallback;
import com.umeng.message.tag.TagManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler mNotificationClickHandler = new UmengNotificationClickHandler();
    private UPushThirdTokenCallback mThirdTokenCallback;
    private int mDisplayNotificationNumber;

    private PushAgent(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new PushAgent(application);
        }
        return sInstance;
    }

    /**
     * Unlike Umeng's SDK, whose device token comes from its push server, this stub makes a random
     * UUID on the device and contacts no server.
     */
    public void register(UPushRegisterCallback callback) {
        new Thread(() -> {
            if (!UMConfigure.getInitStatus()) {
                callback.onFailure("-1", "UMConfigure.init has not run");
                return;
            }
            String token;
            synchronized (this) {
                token = getRegistrationId();
                if (token.isEmpty()) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    mPreferences.edit().putString("device_token", token).commit();
                }
            }
            callback.onSuccess(token);
        }).start();
    }

    public String getRegistrationId() {
        return mPreferences.getString("device_token", "");
    }

    public void onAppStart() {
        Log.i(TAG, "onAppStart, notifications shown at most: " + mDisplayNotificationNumber);
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mNotificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public void setThirdTokenCallback(UPushThirdTokenCallback callback) {
        mThirdTokenCallback = callback;
    }

    /** The stand-in's hook: the vendor registers hand their tokens to the callback set above. */
    public UPushThirdTokenCallback getThirdTokenCallback() {
        return mThirdTokenCallback;
    }

    /**
     * The number is only stored and logged by onAppStart, so nothing here limits how many
     * notifications are shown, as Umeng's SDK does.
     */
    public void setDisplayNotificationNumber(int number) {
        mDisplayNotificationNumber = number;
    }

    public void openNotificationSettings() {
        mContext.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        Set<String> aliases = new HashSet<>();
        aliases.add(alias);
        saveAliases(type, aliases, callback);
    }

    public void addAlias(String alias, String type, UPushAliasCallback callback) {
        Set<String> aliases = storedAliases(type);
        aliases.add(alias);
        saveAliases(type, aliases, callback);
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        Set<String> aliases = storedAliases(type);
        aliases.remove(alias);
        saveAliases(type, aliases, callback);
    }

    private Set<String> storedAliases(String type) {
        return new HashSet<>(mPreferences.getStringSet("alias_" + type, new HashSet<>()));
    }

    /**
     * Aliases are only saved on the device and each change reports success, where Umeng's SDK
     * binds them on its server.
     */
    private void saveAliases(String type, Set<String> aliases, UPushAliasCallback callback) {
        mPreferences.edit().putStringSet("alias_" + type, aliases).apply();
        callback.onMessage(true, type + ":" + aliases);
    }

    public TagManager getTagManager() {
        return new TagManager(mPreferences);
    }
}
