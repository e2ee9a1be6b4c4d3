package com.amazon.photos.datafetcher;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import io.reactivex.Single;

/**
 * Returns a paged list of items of a given type.
 */
public interface DataFetcher<T, V> {

    /**
     * Constant for the default page size specified for the paged list of items to be returned
     */
    int DEFAULT_PAGE_SIZE = 200;

    /**
     * Constant for the default initial load size hint specified for the paged list of items to be returned
     */
    int DEFAULT_INITIAL_LOAD_SIZE_HINT = DEFAULT_PAGE_SIZE;

    /**
     * Constant for the default prefetch distance specified for the paged list of items to be returned
     */
    int DEFAULT_PREFETCH_DISTANCE = DEFAULT_PAGE_SIZE / 5; // So prefetch when we get to 40 entries away from the end.

    /**
     * Runs fetch for the request, and returns a {@link Single} that emits a {@link PagedList} of items.
     * Implemented by running a {@link androidx.paging.PagedList.Builder} and returning its
     * {@link PagedList builder.build()} call.
     */
    Single<PagedList<T>> getPagedList(PagedDataFetcherRequest<V> pagedDataFetcherRequest);

    /**
     * Runs fetch for the request and immediately returns a {@link LiveData} that wraps a {@link PagedList}
     * of items. Implemented by building a {@link androidx.paging.LivePagedListBuilder} and returning
     * its {@link PagedList builder.build()} call.
     */
    LiveData<PagedList<T>> getLivePagedList(PagedDataFetcherRequest<V> pagedDataFetcherRequest);

    /**
     * If the current dataFetcher is busy.
     */
    boolean isBusy();

    /**
     * Register a callback to be triggered when the dataFetcher state changes.
     * @param lifecycleListener The listener callback to be added.
     */
    void registerLifecycleListener(LifecycleListener lifecycleListener);

    /**
     * Unregister callback to be triggered when the dataFetcher state changes.
     * @param lifecycleListener The listener callback to be removed.
     */
    void unregisterLifecycleListener(LifecycleListener lifecycleListener);

    /**
     * A lifecycle listener interface which can be used to listen to the state of the data fetcher.
     */
    interface LifecycleListener {
        /**
         * Callback for when the number of active fetches of the data fetcher reaches 0.
         */
        void onIdle();
    }
}
