package com.amazon.photos.datafetcher.source;

import androidx.paging.DataSource;

/**
 * Supplies a token-paged data source for a given request object.
 */
public interface PageKeyedDataSourceProvider<T, V> {
    /**
     * Get PageKeyedDataSource
     * @param requestObject object used to make the request
     * @return PageKeyedDataSource associated with the requestObject
     */
    DataSource<String, T> getPageKeyedDataSource(V requestObject);
}
