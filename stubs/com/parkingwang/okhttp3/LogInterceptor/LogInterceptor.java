// Stand-in for com.parkingwang okhttp3-loginterceptor (not served on Maven Central): hands on to
// okhttp's HttpLoggingInterceptor, logging through the given Logger.
package com.parkingwang.okhttp3.LogInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LogInterceptor implements Interceptor {
    public interface Logger {
        void log(String msg);
    }

    private final HttpLoggingInterceptor delegate;

    public LogInterceptor(Logger logger) {
        delegate = new HttpLoggingInterceptor(logger::log).setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
