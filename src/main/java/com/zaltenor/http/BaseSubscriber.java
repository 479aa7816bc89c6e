/*
 * Base RxJava observer that unwraps the API envelope. A BaseResponse whose code is not the string
 * "200" goes to onResultError with its message and code. Every other value, including values that
 * are not a BaseResponse, goes to the subclass's onDoNext. Stream errors are only logged.
 */
package com.zaltenor.http;

import android.util.Log;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseSubscriber<T> implements Observer<T> {
    private static final String TAG = "BaseSubscriber";
    /**
     * 执行onNext前置操作调用操作
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        BaseResponse baseResponse = null;
        if (t != null && t instanceof BaseResponse) {
            baseResponse = (BaseResponse) t;
            if (!baseResponse.code.equals("200")) {
                onResultError(baseResponse.message, baseResponse.code);
                return;
            }
        }
        onDoNext(t);
    }

    /**
     * Default only logs the message. Subclasses override it to report server-side error codes.
     */
    protected void onResultError(String msg, String code) {
        Log.d(TAG, "onResultError: " +  msg);
    }

    protected abstract void onDoNext(T t);

    /**
     * 请求异常
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Log.e(TAG, String.valueOf(e));
    }

    @Override
    public void onComplete() {

    }

}
