/*
 * Builds Paging-library lists addressed by item position, either once through a Single or as
 * LiveData whose factory asks the provider for a new source on each create(). The request's offset
 * positions the first load. All loads run through a wrapping executor that counts active fetches.
 * isBusy reports that count, and listeners get onIdle on each drop to zero. Placeholders are
 * enabled, unlike the page-keyed variant.
 */
package com.amazon.photos.datafetcher;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.amazon.photos.datafetcher.source.PositionalDataFetcherSource;
import com.amazon.photos.datafetcher.source.PositionalDataFetcherSourceProvider;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class PositionalDataFetcherImpl<T, V> implements DataFetcher<T, V> {
    /**
     * Count of fetches submitted and not yet finished; both list paths share it through the
     * wrapper.
     */
    private AtomicInteger numOfActiveFetches = new AtomicInteger(0);
    /**
     * Copy-on-write, so the onIdle loop sees a snapshot while listeners change on other threads.
     */
    private List<LifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private final Executor mainThreadExecutor;
    private final Executor backgroundThreadExecutor;
    private final PositionalDataFetcherSourceProvider<T, V> dataFetcherSourceProvider;

    public PositionalDataFetcherImpl(final Executor mainThreadExecutor, final Executor backgroundThreadExecutor,
                            final PositionalDataFetcherSourceProvider<T, V> dataFetcherSourceProvider) {
        this.mainThreadExecutor = mainThreadExecutor;
        // Every fetch raises the active-fetch count when it is submitted and lowers it when it has
        // run. Listeners are called on the fetching thread each time the count reaches exactly 0.
        this.backgroundThreadExecutor = (runnable) -> {
            numOfActiveFetches.incrementAndGet();
            backgroundThreadExecutor.execute(() -> {
                runnable.run();
                // Only the thread whose decrement reaches 0 runs the listener loop.
                if (numOfActiveFetches.decrementAndGet() == 0){
                    for (LifecycleListener listener : lifecycleListeners) {
                        listener.onIdle();
                    }
                }
            });
        };
        this.dataFetcherSourceProvider = dataFetcherSourceProvider;
    }

    @Override
    public Single<PagedList<T>> getPagedList(final PagedDataFetcherRequest<V> pagedDataFetcherRequest) {
        // Deferred until subscription; each subscription builds a new source and list, and the
        // initial load runs on the subscribing thread, uncounted.
        return Single.fromCallable(() -> createPagedList(pagedDataFetcherRequest));
    }

    @Override
    public LiveData<PagedList<T>> getLivePagedList(final PagedDataFetcherRequest<V> pagedDataFetcherRequest) {
        return createLivePagedList(pagedDataFetcherRequest);
    }

    private PagedList<T> createPagedList(final PagedDataFetcherRequest<V> pagedDataFetcherRequest) {
        // Each call gets a new source. The offset goes both into the source and into the initial
        // key, so offset 400 starts the first load at position 400.
        PositionalDataFetcherSource<T, V> positionalDataFetcherSource = dataFetcherSourceProvider
                .getDataSource(pagedDataFetcherRequest.getRequestObject());
        positionalDataFetcherSource.setInitialOffset(pagedDataFetcherRequest.getOffset());
        return new PagedList.Builder<>(positionalDataFetcherSource, getDefaultPagedListConfig())
                .setNotifyExecutor(mainThreadExecutor)
                .setFetchExecutor(backgroundThreadExecutor)
                .setInitialKey(pagedDataFetcherRequest.getOffset())
                .build();
    }

    private LiveData<PagedList<T>> createLivePagedList(final PagedDataFetcherRequest<V> pagedDataFetcherRequest) {
        DataSource.Factory<Integer, T> factory = new DataSource.Factory<Integer, T>() {
            @Override
            public DataSource<Integer, T> create() {
                // The source's initial offset is not set here; only the builder's initial load key
                // carries the request offset.
                return PositionalDataFetcherImpl.this.dataFetcherSourceProvider
                        .getDataSource(pagedDataFetcherRequest.getRequestObject());
            }
        };
        return new LivePagedListBuilder<>(factory, getDefaultPagedListConfig())
                .setFetchExecutor(backgroundThreadExecutor)
                .setInitialLoadKey(pagedDataFetcherRequest.getOffset())
                .build();
    }

    /**
     * Builds the default {@link PagedList.Config} that is used to configure {@link PagedList.Builder}.
     *
     * @return {@link PagedList.Config} to configure {@link PagedList.Builder}
     */
    public PagedList.Config getDefaultPagedListConfig() {
        // With placeholders on, the list can hold null slots for positions not yet loaded. Sizes
        // match the page-keyed variant: 200 per page, 200 first, prefetch at 40.
        return new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(DEFAULT_PAGE_SIZE)
                .setInitialLoadSizeHint(DEFAULT_INITIAL_LOAD_SIZE_HINT)
                .setPrefetchDistance(DEFAULT_PREFETCH_DISTANCE)
                .build();
    }

    @Override
    public boolean isBusy() {
        // A snapshot that may change right after it is read.
        return numOfActiveFetches.get() > 0;
    }

    @Override
    public void registerLifecycleListener(final LifecycleListener lifecycleListener) {
        // Duplicates are kept, so a listener registered twice is notified twice.
        lifecycleListeners.add(lifecycleListener);
    }

    @Override
    public void unregisterLifecycleListener(final LifecycleListener lifecycleListener) {
        // List.remove drops only the first matching registration.
        lifecycleListeners.remove(lifecycleListener);
    }
}
