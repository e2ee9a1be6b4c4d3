/*
 * Maps the node-content download to a Retrofit GET on nodes/{id}/content with any query
 * parameters.
 */
package com.amazon.clouddrive.cdasdk.cdds;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * Interface for CDDS Retrofit binding.
 */
public interface CDDSRetrofitBinding {

    @Streaming
    @GET("nodes/{id}/content")
    Single<ResponseBody> downloadNode(@Path("id") String id, @QueryMap Map<String, String> parameters);
}
