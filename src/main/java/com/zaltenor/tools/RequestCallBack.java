/*
 * Generic callback that carries a typed value on success or a message on error.
 */
package com.zaltenor.tools;

public interface RequestCallBack<T> {
    void onSuccess(T t);

    void onError(String msg);
}
