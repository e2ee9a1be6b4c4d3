/*
 * Retrofit turns these methods into HTTP calls on paths relative to its base URL; setupAccount
 * sends its request as the body.
 */
package com.amazon.clouddrive.cdasdk.cds.account;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CDSAccountRetrofitBinding {
    @GET("account/endpoint")
    Single<GetEndpointResponse> getEndpoint();

    @POST("account/setup")
    Single<ResponseBody> setupAccount(@Body SetupAccountRequest setupAccountRequest);
}
