/*
 * Paths are relative, so Retrofit resolves them against its base URL. Listing sends only the query
 * map, while both POSTs send their request as the body, and byIds replies in the same shape as
 * listing.
 */
package com.amazon.clouddrive.cdasdk.dps.collections;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Holds the methods for calling the DPS API's collection methods.
 */
public interface DPSCollectionsRetrofitBinding {
    @GET("collections")
    Single<ListCollectionsResponse> listCollections(@QueryMap Map<String, String> parameters);

    @POST("collections/byIds")
    Single<ListCollectionsResponse> getCollectionsById(@Body GetCollectionsByIdRequest request);

    @POST("collections/contents")
    Single<CollectionContentsResponse> getCollectionContents(@Body GetCollectionContentsRequest request);
}
