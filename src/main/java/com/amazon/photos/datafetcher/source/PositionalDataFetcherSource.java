package com.amazon.photos.datafetcher.source;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.paging.PositionalDataSource;

import com.amazon.clouddrive.cdasdk.CDClientImpl;
import com.amazon.clouddrive.cdasdk.util.Logger;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.amazon.photos.datafetcher.store.StoreUtils;
import com.dropbox.android.external.store4.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * An extension of PositionalDataSource provided by AndroidX.
 * @param <T> ItemType that will be fetched from the store, and therefore loaded into the datasource.
 * @param <V> ItemType of the object that is used to make a request to the store.
 */
public class PositionalDataFetcherSource<T, V> extends PositionalDataSource<T> {

    private static final String TAG = "PositionalDataFetcherSource";
    private final V requestObject;
    private final Logger logger;
    /**
     * Initial offset to use when creating a PositionalDataFetcherSource.
     */
    private int initialOffset;
    private Store<StoreKey<V>, PagedStoreResults<T>> dataFetcherStore;
    private StoreUtils storeUtils;

    /**
     * Set the initial offset to use in the following loadInitial
     * @param initialOffset represents where the data source should start loading data.
     */
    public void setInitialOffset(int initialOffset) {
        this.initialOffset = initialOffset;
    }

    /**
     * @return requestObject used for the requests to the store.
     */
    @VisibleForTesting
    public V getRequestObject() {
        return this.requestObject;
    }

    /**
     * @return DataFetcherStore that the requests are made to.
     */
    @VisibleForTesting
    Store<StoreKey<V>, PagedStoreResults<T>> getDataFetcherStore() {
        return this.dataFetcherStore;
    }

    /**
     * @param dataFetcherStore which is a store with key which represents a StoreKey, and a value which represents a PagedStoreResults
     * @param requestObject which can be used to create an identifiable StoreKey
     * @param storeUtils which can be used to get data from the store.
     */
    public PositionalDataFetcherSource(@NonNull Store<StoreKey<V>, PagedStoreResults<T>> dataFetcherStore, V requestObject, @NonNull StoreUtils storeUtils) {
        this.dataFetcherStore = dataFetcherStore;
        this.requestObject = requestObject;
        this.storeUtils = storeUtils;
        this.logger = CDClientImpl.getAppComponent().getLogger();
    }

    /**
     * Initial loading of items from the store, starting at the initial offset.
     * @param params with page size which specifies the initial loading size.
     * @param callback to be called with items
     */
    @Override
    public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<T> callback) {
        List<T> itemList = new ArrayList<>();

        // A failed fetch leaves the list empty and reports no items past initialOffset.
        PagedStoreResults<T> dataFetcherResultsPage = getDataFetcherResultsPage(initialOffset, params.pageSize);

        int adjacentOffset = 0;
        if (dataFetcherResultsPage != null) {
            itemList.addAll(dataFetcherResultsPage.getItems());
            // The total item count covers the items before initialOffset plus this page.
            adjacentOffset = dataFetcherResultsPage.getCount().intValue();
        }
        callback.onResult(itemList, initialOffset, initialOffset + adjacentOffset);
    }

    /**
     * Loading of a range of items from the store, then hands off the data to the callback.
     * @param params with start position and load size of the range
     * @param callback with list of objects that should be appended to view
     */
    @Override
    public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<T> callback) {
        PagedStoreResults<T> pageOfResults = getDataFetcherResultsPage(params.startPosition, params.loadSize);
        // A range load must return exactly loadSize items. On failure, loadSize null placeholders
        // keep every position filled.
        if (pageOfResults == null) {
            callback.onResult(createEmptyResponseList(params.loadSize));
        } else {
            List<T> itemList = new ArrayList<>(pageOfResults.getItems());
            int diff = itemList.size() - params.loadSize;
            // If the next page does not have loadSize number of items, then append null items.
            if (diff < 0) {
                itemList.addAll(createEmptyResponseList(-diff));
            }
            callback.onResult(itemList);
        }
    }

    /**
     * Creates a list of null items to be used in place of data that could not be fetched.
     * @param pageSize which represents the number of null items.
     * @return a list of null items.
     */
    private List<T> createEmptyResponseList(int pageSize) {
        // Null entries stand in for items that could not be fetched. A size of 0 gives an empty
        // list.
        List<T> emptyList = new ArrayList<>(pageSize);
        for (int i = 0; i < pageSize; i++) {
            emptyList.add(null);
        }
        return emptyList;
    }

    /**
     * Retrieve items from the data fetcher store on a per page basis
     * @param offset offset to start getting items from
     * @param requestedLoadSize number of items to get
     * @return a page of items, or null on failure
     */
    private PagedStoreResults<T> getDataFetcherResultsPage(int offset, int requestedLoadSize) {
        // Paging here goes by offset and limit; the key carries no token.
        StoreKey storeKey = StoreKey.builder()
                .limit(requestedLoadSize)
                .offset(offset)
                .requestObject(requestObject).build();
        PagedStoreResults<T> dataFetcherResultsPage = null;
        try {
            dataFetcherResultsPage = storeUtils.getStore4Page(dataFetcherStore, storeKey);
        } catch (Exception e) {
            // Failures are logged and swallowed. Both callers treat the null result as "no data".
            logger.e(TAG, "Unable to request data from store, data may be missing from view", e);
        }
        return dataFetcherResultsPage;
    }
}
