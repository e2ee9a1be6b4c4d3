/*
 * Factory that gives each request object a new offset-paged data source reading from the single
 * store passed at construction.
 */
package com.amazon.photos.datafetcher.source;

import androidx.annotation.NonNull;

import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.amazon.photos.datafetcher.store.StoreUtils;
import com.dropbox.android.external.store4.Store;

public class PositionalDataFetcherSourceProvider<T, V> implements PositionalDataSourceProvider<T, V> {

    private Store<StoreKey<V>, PagedStoreResults<T>> dataFetcherStore;

    public PositionalDataFetcherSourceProvider(@NonNull Store<StoreKey<V>, PagedStoreResults<T>> dataFetcherStore) {
        this.dataFetcherStore = dataFetcherStore;
    }

    @Override
    public PositionalDataFetcherSource<T, V> getDataSource(V requestObject) {
        // Returns the concrete type so callers can call setInitialOffset before the first load;
        // each call builds a new source and StoreUtils.
        return new PositionalDataFetcherSource<>(dataFetcherStore, requestObject, new StoreUtils());
    }
}
