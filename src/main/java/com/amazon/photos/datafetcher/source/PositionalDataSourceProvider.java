package com.amazon.photos.datafetcher.source;

import androidx.paging.PositionalDataSource;

/**
 * Simple interface to be implemented by PositionalDataSource providers.
 * @param <T> Item Type that this provider will provide data sources for.
 * @param <V> RequestObjectType associated with this provider.
 */
public interface PositionalDataSourceProvider<T, V> {
    /**
     * Get PositionalDataSource
     * @param requestObject object used to make a call
     * @return PositionalDataSource associated with the requestObject
     */
    PositionalDataSource<T> getDataSource(V requestObject);
}
