package com.amazon.photos.datafetcher.source;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.paging.PageKeyedDataSource;

import com.amazon.clouddrive.cdasdk.CDClientImpl;
import com.amazon.clouddrive.cdasdk.util.Logger;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.amazon.photos.datafetcher.store.StoreUtils;
import com.dropbox.android.external.store4.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Class responsible for fetching item data from a store in a PageKeyed format (paged via tokens).
 * @param <T> ItemType that should be in the store
 * @param <V> ItemType of the request object that is used for the request
 */
public class PageKeyedDataFetcherSource<T, V> extends PageKeyedDataSource<String, T> {

    private static final String TAG = "PageKeyedDataFetcherSource";
    /**
     * Maps the number of items loaded before each request to the token used for it, kept sorted by
     * count. For example, after two pages of 20 it holds 0→initial token, 20→t1, 40→t2.
     */
    private final NavigableMap<Integer, String> countTokenMap = new TreeMap<>();
    /**
     * Represents the current token that this PageKeyedDataFetcherSource is on.
     */
    private String token;
    private Store<StoreKey<V>, PagedStoreResults<T>> dataFetcherStore;
    private final V requestObject;
    private final Logger logger;
    /**
     * Running total of items loaded; it becomes the key of the next countTokenMap entry.
     */
    private int count = 0;
    private StoreUtils storeUtils;

    public PageKeyedDataFetcherSource(@NonNull Store<StoreKey<V>, PagedStoreResults<T>> dataFetcherStore, V requestObject, @NonNull StoreUtils storeUtils) {
        this.dataFetcherStore = dataFetcherStore;
        this.requestObject = requestObject;
        this.logger = CDClientImpl.getAppComponent().getLogger();
        this.storeUtils = storeUtils;
    }

    @VisibleForTesting
    public NavigableMap<Integer, String> getCountTokenMap() {
        return countTokenMap;
    }

    /**
     * @return store.
     */
    @VisibleForTesting
    Store<StoreKey<V>, PagedStoreResults<T>> getDataFetcherStore() {
        return dataFetcherStore;
    }

    /**
     * @return request object.
     */
    @VisibleForTesting
    V getRequestObject() {
        return requestObject;
    }

    /**
     * Sets the token that the initial load starts from.
     * @param token which is the token to start with.
     */
    @VisibleForTesting
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Initial loading of items from the store. onResult is called with the loaded items, or with an empty list if none were loaded.
     * @param params with requested size which specifies the initial loading size.
     * @param callback to be called with items
     */
    @Override
    public void loadInitial(@NonNull LoadInitialParams<String> params, @NonNull LoadInitialCallback<String, T> callback) {
        List<T> itemList = new ArrayList<>();

        // Starts from the token given by setToken, or null if none was set.
        PagedStoreResults<T> dataFetcherResultsPage = getDataFetcherResultsPage(token, params.requestedLoadSize, true);
        int adjacentOffset = 0;
        String nextToken = null;
        // An empty page is handled like a failure. No items and no next token are returned, so
        // paging ends.
        if (dataFetcherResultsPage != null && dataFetcherResultsPage.getItems() != null && !dataFetcherResultsPage.getItems().isEmpty()) {
            itemList.addAll(dataFetcherResultsPage.getItems());
            nextToken = dataFetcherResultsPage.getNextToken();
            adjacentOffset = dataFetcherResultsPage.getCount().intValue();
        }
        // 0 is always passed as the position; this.count tracks the number of items loaded so far.
        this.count += adjacentOffset;
        // The page's count is passed as the total count. The null previous key gives the paging
        // library no key to page back with.
        callback.onResult(itemList, 0, adjacentOffset, null, nextToken);
    }

    /**
     * Loading of a previous page. Not supported.
     * @param params with key to be used to fetch the previous page
     * @param callback with list of items that should be prepended to the view
     * @throws UnsupportedOperationException always.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<String> params, @NonNull LoadCallback<String, T> callback) {
        throw new UnsupportedOperationException("Cannot page back");
    }

    /**
     * Loading of a next page. Fetches the page from the store, then hands off the data to the callback.
     * @param params with token to be used to fetch the next page
     * @param callback with list of objects that should be appended to view
     */
    @Override
    public void loadAfter(@NonNull LoadParams<String> params, @NonNull LoadCallback<String, T> callback) {
        List<T> itemList = new ArrayList<>();

        PagedStoreResults<T> dataFetcherResultsPage = getDataFetcherResultsPage(params.key, params.requestedLoadSize, false);
        String nextToken = null;
        // A failed page yields an empty list and a null next token, which ends paging without an
        // error.
        if (dataFetcherResultsPage != null) {
            itemList.addAll(dataFetcherResultsPage.getItems());
            nextToken = dataFetcherResultsPage.getNextToken();
        }
        // Advances by the items actually delivered.
        this.count += itemList.size();
        callback.onResult(itemList, nextToken);
    }

    /**
     * Retrieve items from the data fetcher store on a per page basis.
     * Failures are rethrown on the initial load and otherwise return null.
     * @return a page of items
     */
    private PagedStoreResults<T> getDataFetcherResultsPage(String token, int requestedLoadSize, boolean isInitialLoad) {
        // The token and count are recorded before the fetch, so an entry is written even when the
        // fetch fails. A retry at the same count overwrites it.
        this.token = token;
        // store count and token in countTokenMap
        this.countTokenMap.put(this.count, token);

        // Paging here goes by token only; the key carries no offset.
        StoreKey storeKey = StoreKey.builder()
                .token(token)
                .limit(requestedLoadSize)
                .requestObject(requestObject).build();
        try {
            return storeUtils.getStore4Page(dataFetcherStore, storeKey);
        } catch (Exception e) {
            logger.e(TAG, "Unable to request data from store, data may be missing from view", e);
            if (isInitialLoad) {
                logger.d(TAG, "Exception occurred on the initial load - rethrowing exception");
                // Only the initial load propagates failures. Later pages degrade to an empty
                // result.
                throw e;
            } else {
                logger.d(TAG, "Exception occurred during loadBefore or loadAfter - don't rethrow exception.");
                return null;
            }
        }
    }
}
