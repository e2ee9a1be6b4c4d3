/*
 * Base for fetchers that return paged results for a key wrapping a request object. It holds a
 * cloud drive client and a consistency converter, which subclasses reach through protected getters
 * when implementing fetch.
 */
package com.amazon.photos.datafetcher.store;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.photos.datafetcher.DataServiceConsistencyConverter;

public abstract class RemoteStoreFetcher<T, V> implements Fetcher<PagedStoreResults<T>, StoreKey<V>> {

    private final CDClient cdClient;
    private final DataServiceConsistencyConverter dataServiceConsistencyConverter;

    /**
     * Both collaborators are stored as given, with no null checks.
     */
    public RemoteStoreFetcher(CDClient cdClient,
                              DataServiceConsistencyConverter dataServiceConsistencyConverter) {
        this.cdClient = cdClient;
        this.dataServiceConsistencyConverter = dataServiceConsistencyConverter;
    }

    protected CDClient getCdClient() {
        return cdClient;
    }

    protected DataServiceConsistencyConverter getDataServiceConsistencyConverter() {
        return dataServiceConsistencyConverter;
    }
}
