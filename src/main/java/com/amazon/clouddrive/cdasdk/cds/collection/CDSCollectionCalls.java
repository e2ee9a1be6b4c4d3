package com.amazon.clouddrive.cdasdk.cds.collection;

import io.reactivex.Single;

/**
 * CDS Calls associated with Collections
 */
public interface CDSCollectionCalls {

    /**
     * update the Collection properties of the target node
     *
     * @param updateCollectionPropertiesRequest request object containing the operations that need to be performed
     * @return the response object containing the collection properties after update
     */
    Single<CollectionPropertiesResponse> updateCollectionProperties(UpdateCollectionPropertiesRequest updateCollectionPropertiesRequest);
}
