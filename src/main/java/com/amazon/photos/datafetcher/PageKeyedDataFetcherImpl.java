/*
 * Builds Paging-library lists of items for a request, either once through a Single or as LiveData
 * that rebuilds from a new source after invalidation. Sources come from the provider, keyed by the
 * request object. The request's token is pushed into sources of the fetcher-source type and also
 * serves as the initial key. Every load the library schedules goes through a wrapping executor
 * that counts active fetches. isBusy reads that count, and registered listeners hear onIdle when
 * it drops to zero.
 */
package com.amazon.photos.datafetcher;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.amazon.photos.datafetcher.source.PageKeyedDataFetcherSource;
import com.amazon.photos.datafetcher.source.PageKeyedDataFetcherSourceProvider;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class PageKeyedDataFetcherImpl<T, V> implements DataFetcher<T, V> {
    /**
     * Count of fetches submitted through the wrapper and not yet finished; both list paths share
     * it.
     */
    private AtomicInteger numOfActiveFetches = new AtomicInteger(0);
    /**
     * Copy-on-write, so the onIdle loop on a fetch thread iterates a snapshot while other threads
     * add or remove listeners.
     */
    private List<LifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private final Executor mainThreadExecutor;
    /**
     * Holds the counting wrapper, never the raw executor, so every fetch handed to a builder is
     * counted.
     */
    private final Executor backgroundThreadExecutor;
    private final PageKeyedDataFetcherSourceProvider<T, V> dataFetcherSourceProvider;

    public PageKeyedDataFetcherImpl(final Executor mainThreadExecutor, final Executor backgroundThreadExecutor,
                            final PageKeyedDataFetcherSourceProvider<T, V> dataFetcherSourceProvider) {
        this.mainThreadExecutor = mainThreadExecutor;
        // Every fetch raises the active-fetch count when it is submitted and lowers it when it has
        // run. Listeners are called on the fetching thread each time the count reaches exactly 0.
        this.backgroundThreadExecutor = (runnable) -> {
            // Incremented before hand-off, so isBusy is already true while the fetch waits in the
            // queue.
            numOfActiveFetches.incrementAndGet();
            backgroundThreadExecutor.execute(() -> {
                runnable.run();
                // decrementAndGet is atomic, so for each drop to zero exactly one thread sees 0
                // and notifies.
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
        // Creation waits until subscription, and each subscription builds its own source and list.
        // build() runs the initial load on the subscribing thread, outside the counter.
        return Single.fromCallable(() -> createPagedList(pagedDataFetcherRequest));
    }

    @Override
    public LiveData<PagedList<T>> getLivePagedList(final PagedDataFetcherRequest<V> pagedDataFetcherRequest) {
        return createLivePagedList(pagedDataFetcherRequest);
    }

    private PagedList<T> createPagedList(final PagedDataFetcherRequest<V> pagedDataFetcherRequest) {
        final PageKeyedDataSource<String, T> pageKeyedDataSource = dataFetcherSourceProvider
                .getPageKeyedDataSource(pagedDataFetcherRequest.getRequestObject());
        // Only sources of the fetcher-source type receive the token; others get it only as the
        // initial key.
        if (pageKeyedDataSource instanceof PageKeyedDataFetcherSource) {
            ((PageKeyedDataFetcherSource) pageKeyedDataSource).setToken(pagedDataFetcherRequest.getNextToken());
        }
        return new PagedList.Builder<>(pageKeyedDataSource, getDefaultPagedListConfig())
                .setNotifyExecutor(mainThreadExecutor)
                .setFetchExecutor(backgroundThreadExecutor)
                .setInitialKey(pagedDataFetcherRequest.getNextToken())
                .build();
    }

    private LiveData<PagedList<T>> createLivePagedList(final PagedDataFetcherRequest<V> pagedDataFetcherRequest) {
        // The provider is asked for a new source on every create(), including after invalidation.
        // Sources of the fetcher-source type get the token pushed in, as in createPagedList.
        DataSource.Factory<String, T> factory = new DataSource.Factory<String, T>() {
            @Override
            public DataSource<String, T> create() {
                final PageKeyedDataSource<String, T> pageKeyedDataSource = dataFetcherSourceProvider
                        .getPageKeyedDataSource(pagedDataFetcherRequest.getRequestObject());
                if (pageKeyedDataSource instanceof PageKeyedDataFetcherSource) {
                    ((PageKeyedDataFetcherSource) pageKeyedDataSource).setToken(pagedDataFetcherRequest.getNextToken());
                }
                return pageKeyedDataSource;
            }
        };
        // Unlike createPagedList, no notify executor is set on this path.
        return new LivePagedListBuilder<>(factory, getDefaultPagedListConfig())
                .setFetchExecutor(backgroundThreadExecutor)
                .setInitialLoadKey(pagedDataFetcherRequest.getNextToken())
                .build();
    }

    /**
     * Builds the default {@link PagedList.Config} that is used to configure {@link PagedList.Builder}.
     *
     * @return {@link PagedList.Config} to configure {@link PagedList.Builder}
     */
    public PagedList.Config getDefaultPagedListConfig() {
        // Pages of 200 items and a first load of 200; prefetch starts within 40 items of the
        // loaded edge. Placeholders stay at the library default.
        return new PagedList.Config.Builder()
                .setPageSize(DEFAULT_PAGE_SIZE)
                .setInitialLoadSizeHint(DEFAULT_INITIAL_LOAD_SIZE_HINT)
                .setPrefetchDistance(DEFAULT_PREFETCH_DISTANCE)
                .build();
    }

    @Override
    public boolean isBusy() {
        // A snapshot that can change as soon as it is returned.
        return numOfActiveFetches.get() > 0;
    }

    @Override
    public void registerLifecycleListener(final LifecycleListener lifecycleListener) {
        // There is no duplicate check, so a listener added twice gets onIdle twice per idle.
        lifecycleListeners.add(lifecycleListener);
    }

    @Override
    public void unregisterLifecycleListener(final LifecycleListener lifecycleListener) {
        lifecycleListeners.remove(lifecycleListener);
    }
}
