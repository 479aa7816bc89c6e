/*
 * Retrofit declaration of one POST endpoint that sends a raw request body and returns an
 * Observable of the envelope holding a list of JSSourceEntity.
 */
package com.zaltenor.http;

import com.zaltenor.entity.JSSourceEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HttpService {
    @POST("/api/basic/user/rn/detail")
    Observable<BaseResponse<List<JSSourceEntity>>> getDetail(@Body RequestBody bodyString);
}
