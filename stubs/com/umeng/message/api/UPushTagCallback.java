// Stand-in for the Umeng push SDK (not served here; a push service can't be had): it does the device side alone.
package com.umeng.message.api;

public interface UPushTagCallback<T> {
    void onMessage(boolean isSuccess, T result);
}
