/*
 * Supplies the positional search DataFetcher to Dagger by delegating to the module's
 * providePositionalSearchDataFetcherStore4. get() takes a main-thread executor, a background
 * executor and the search Store from their providers and passes them to the module method. This
 * class caches nothing, so each get() asks every provider again and calls the module method anew;
 * any scoping comes from the providers or the component. A null result from the module method is
 * turned into a NullPointerException carrying a fixed message.
 */
package com.amazon.photos.datafetcher.dagger.module;

import com.amazon.photos.datafetcher.DataFetcher;
import com.amazon.photos.datafetcher.model.MediaItem;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.dropbox.android.external.store4.Store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DataFetcherModule_ProvidePositionalSearchDataFetcherStore4Factory implements Factory<DataFetcher<MediaItem, SearchConfiguration>> {
  private final DataFetcherModule module;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<Executor> backgroundThreadExecutorProvider;

  /**
   * A Store keyed by search configuration that holds paged media results, fetched again on every
   * get().
   */
  private final Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>>> storeProvider;

  public DataFetcherModule_ProvidePositionalSearchDataFetcherStore4Factory(
      DataFetcherModule module,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>>> storeProvider) {
    this.module = module;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public DataFetcher<MediaItem, SearchConfiguration> get() {
    return provideInstance(module, mainThreadExecutorProvider, backgroundThreadExecutorProvider, storeProvider);
  }

  public static DataFetcher<MediaItem, SearchConfiguration> provideInstance(
      DataFetcherModule module,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>>> storeProvider) {
    // Providers are resolved in parameter order, main executor then background executor then
    // store, just before the module method runs.
    return proxyProvidePositionalSearchDataFetcherStore4(module, mainThreadExecutorProvider.get(), backgroundThreadExecutorProvider.get(), storeProvider.get());
  }

  public static DataFetcherModule_ProvidePositionalSearchDataFetcherStore4Factory create(
      DataFetcherModule module,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>>> storeProvider) {
    // The creator stores the providers without resolving any of them, so no dependency is built
    // until get() is called.
    return new DataFetcherModule_ProvidePositionalSearchDataFetcherStore4Factory(module, mainThreadExecutorProvider, backgroundThreadExecutorProvider, storeProvider);
  }

  public static DataFetcher<MediaItem, SearchConfiguration> proxyProvidePositionalSearchDataFetcherStore4(
      DataFetcherModule instance, Executor mainThreadExecutor, Executor backgroundThreadExecutor,
      Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>> store) {
    // Callers that already hold resolved instances can call this directly and still get the same
    // non-null check.
    return Preconditions.checkNotNull(instance.providePositionalSearchDataFetcherStore4(mainThreadExecutor, backgroundThreadExecutor, store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
