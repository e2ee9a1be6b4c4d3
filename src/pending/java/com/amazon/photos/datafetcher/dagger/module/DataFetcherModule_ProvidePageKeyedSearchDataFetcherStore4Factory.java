/*
 * Supplies Dagger with a page-keyed search DataFetcher of media items backed by a store4 Store, by
 * delegating to DataFetcherModule. Each get() resolves both executors and the store from their
 * providers and passes them to the module's Store4 method. Preconditions.checkNotNull turns a null
 * result from the module into a NullPointerException with the @Provides message.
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

public final class DataFetcherModule_ProvidePageKeyedSearchDataFetcherStore4Factory implements Factory<DataFetcher<MediaItem, SearchConfiguration>> {
  private final DataFetcherModule module;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<Executor> backgroundThreadExecutorProvider;

  /**
   * Store from the store4 library, whose type arguments come key first and value second, the
   * reverse of the store3 Store used by the sibling factories.
   */
  private final Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>>> storeProvider;

  public DataFetcherModule_ProvidePageKeyedSearchDataFetcherStore4Factory(DataFetcherModule module,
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
    // Each call resolves the dependencies and builds the result again; this class keeps no
    // instance.
    return provideInstance(module, mainThreadExecutorProvider, backgroundThreadExecutorProvider, storeProvider);
  }

  public static DataFetcher<MediaItem, SearchConfiguration> provideInstance(DataFetcherModule module,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>>> storeProvider) {
    // Arguments are evaluated left to right, so the providers are queried in the order main
    // executor, background executor, then store.
    return proxyProvidePageKeyedSearchDataFetcherStore4(module, mainThreadExecutorProvider.get(), backgroundThreadExecutorProvider.get(), storeProvider.get());
  }

  /**
   * Static entry point; it only wraps the module and providers, and none of them is queried until
   * get().
   */
  public static DataFetcherModule_ProvidePageKeyedSearchDataFetcherStore4Factory create(
      DataFetcherModule module, Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>>> storeProvider) {
    return new DataFetcherModule_ProvidePageKeyedSearchDataFetcherStore4Factory(module, mainThreadExecutorProvider, backgroundThreadExecutorProvider, storeProvider);
  }

  /**
   * Works on dependencies that are already resolved, bypassing the providers but keeping the
   * non-null requirement on the module's result.
   */
  public static DataFetcher<MediaItem, SearchConfiguration> proxyProvidePageKeyedSearchDataFetcherStore4(
      DataFetcherModule instance, Executor mainThreadExecutor, Executor backgroundThreadExecutor,
      Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>> store) {
    return Preconditions.checkNotNull(instance.providePageKeyedSearchDataFetcherStore4(mainThreadExecutor, backgroundThreadExecutor, store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
