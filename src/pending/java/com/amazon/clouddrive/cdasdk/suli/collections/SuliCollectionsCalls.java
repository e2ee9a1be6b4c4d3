/*
 * Both calls return a Single; listing this-day collections yields the general
 * ListCollectionsResponse.
 */
package com.amazon.clouddrive.cdasdk.suli.collections;

import io.reactivex.Single;

public interface SuliCollectionsCalls {
    Single<GetCollectionContentsResponse> getCollectionContents(final GetCollectionContentsRequest request);
    Single<ListCollectionsResponse> listThisDayCollections(final ListThisDayCollectionsRequest request);
}
