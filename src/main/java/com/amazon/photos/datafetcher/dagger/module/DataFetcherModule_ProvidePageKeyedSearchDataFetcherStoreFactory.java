/*
 * Supplies the unqualified page-keyed search fetcher to the injector by resolving three providers
 * and passing their values to the module method. get() forwards the stored providers to the static
 * provideInstance, which calls each provider once per call and hands the results to the proxy
 * method; that method invokes the module and rejects a null return. Nothing is cached here, so
 * every get() builds a new fetcher, and whether the executors and the store are shared depends on
 * the providers passed in.
 */
package com.amazon.photos.datafetcher.dagger.module;

import com.amazon.photos.datafetcher.DataFetcher;
import com.amazon.photos.datafetcher.model.CollectionContents;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.dropbox.android.external.store4.Store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DataFetcherModule_ProvidePageKeyedSearchDataFetcherStoreFactory implements Factory<DataFetcher<CollectionContents, SearchConfiguration>> {
  private final DataFetcherModule module;

  /**
   * Both executor providers have the plain Executor type; which instances they supply depends on
   * the providers passed in when the factory is created, not on anything here.
   */
  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<Executor> backgroundThreadExecutorProvider;

  private final Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>>> searchStoreProvider;

  public DataFetcherModule_ProvidePageKeyedSearchDataFetcherStoreFactory(
      DataFetcherModule module,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>>> searchStoreProvider) {
    this.module = module;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.searchStoreProvider = searchStoreProvider;
  }

  @Override
  public DataFetcher<CollectionContents, SearchConfiguration> get() {
    return provideInstance(module, mainThreadExecutorProvider, backgroundThreadExecutorProvider, searchStoreProvider);
  }

  public static DataFetcher<CollectionContents, SearchConfiguration> provideInstance(
      DataFetcherModule module,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>>> searchStoreProvider) {
    // Providers are resolved in argument order (main executor, background executor, then store),
    // so a store provider that builds a new store does so on every call.
    return proxyProvidePageKeyedSearchDataFetcherStore(module, mainThreadExecutorProvider.get(), backgroundThreadExecutorProvider.get(), searchStoreProvider.get());
  }

  public static DataFetcherModule_ProvidePageKeyedSearchDataFetcherStoreFactory create(
      DataFetcherModule module,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>>> searchStoreProvider) {
    return new DataFetcherModule_ProvidePageKeyedSearchDataFetcherStoreFactory(module, mainThreadExecutorProvider, backgroundThreadExecutorProvider, searchStoreProvider);
  }

  public static DataFetcher<CollectionContents, SearchConfiguration> proxyProvidePageKeyedSearchDataFetcherStore(
      DataFetcherModule instance,
      Executor mainThreadExecutor,
      Executor backgroundThreadExecutor,
      Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>> searchStore) {
    // Throws NullPointerException with the given message if the module method returns null, so a
    // null fetcher never reaches the caller.
    return Preconditions.checkNotNull(
        instance.providePageKeyedSearchDataFetcherStore(mainThreadExecutor, backgroundThreadExecutor, searchStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
