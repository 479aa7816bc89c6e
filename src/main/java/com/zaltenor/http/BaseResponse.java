/*
 * Generic response envelope holding a string status code, a message and a typed data payload.
 */
package com.zaltenor.http;

public class BaseResponse<T> {
    public String code;
    public String message;
    public T data;
}
