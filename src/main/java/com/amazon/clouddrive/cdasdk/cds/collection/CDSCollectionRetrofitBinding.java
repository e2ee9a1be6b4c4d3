/*
 * Retrofit interface that maps the collection-property update onto an HTTP PATCH; Retrofit
 * generates its implementation at runtime.
 */
package com.amazon.clouddrive.cdasdk.cds.collection;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CDSCollectionRetrofitBinding {
    /**
     * The id fills the {id} path segment, and the request is serialized as the body.
     */
    @PATCH("nodes/{id}/collectionProperties")
    Single<CollectionPropertiesResponse> updateCollectionProperties(
        @Path("id") String id,
        @Query("resourceVersion") String resourceVersion,
        @Body UpdateCollectionPropertiesRequest updateCollectionPropertiesRequest);
}
