/*
 * Each method returns a Single that emits the parsed reply or fails; listing and lookup by id both
 * produce a ListCollectionsResponse.
 */
package com.amazon.clouddrive.cdasdk.dps.collections;

import io.reactivex.Single;

/**
 * Photo collections of the device personalization service.
 */
public interface DPSCollectionsCalls {
    Single<ListCollectionsResponse> listCollections(ListCollectionsRequest request);

    Single<ListCollectionsResponse> getCollectionsById(GetCollectionsByIdRequest request);

    Single<CollectionContentsResponse> getCollectionContents(GetCollectionContentsRequest request);
}
