/*
 * Factory that gives each request object a new token-paged data source backed by the one store
 * passed at construction; the sources share that store but each keeps its own token and count
 * state.
 */
package com.amazon.photos.datafetcher.source;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.amazon.photos.datafetcher.store.StoreUtils;
import com.dropbox.android.external.store4.Store;

public class PageKeyedDataFetcherSourceProvider<T, V> implements PageKeyedDataSourceProvider<T, V> {

    private Store<StoreKey<V>, PagedStoreResults<T>> dataFetcherStore;

    public PageKeyedDataFetcherSourceProvider(@NonNull Store<StoreKey<V>, PagedStoreResults<T>> dataFetcherStore) {
        this.dataFetcherStore = dataFetcherStore;
    }

    @Override
    public PageKeyedDataSource<String, T> getPageKeyedDataSource(V requestObject) {
        // Every call builds a new source with its own StoreUtils; no source is cached or reused.
        return new PageKeyedDataFetcherSource<>(dataFetcherStore, requestObject, new StoreUtils());
    }
}
