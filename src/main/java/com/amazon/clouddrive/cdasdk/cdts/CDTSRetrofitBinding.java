/*
 * @Streaming stops Retrofit from reading the whole image into memory, so the body is read as it
 * arrives. The node id fills the path placeholder.
 */
package com.amazon.clouddrive.cdasdk.cdts;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface CDTSRetrofitBinding {
    @Streaming
    @GET("thumbnails/{nodeId}")
    Single<ResponseBody> getImageThumbnail(@Path("nodeId") String nodeId,
            @QueryMap Map<String, String> parameters);
}
