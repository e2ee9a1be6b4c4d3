/*
 * Supplies the fetcher bound under the positional qualifier by resolving the executor and store
 * providers and passing their values to the module's positional method. get() hands the stored
 * providers to the static provideInstance, which takes one value from each per call, and the proxy
 * method calls the module and rejects a null result. Each get() builds a new positional fetcher.
 * It shares its fetcher type with the page-keyed factory, so the qualifier in the module is what
 * keeps the two bindings apart.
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

public final class DataFetcherModule_ProvidePositionalSearchDataFetcherStoreFactory implements Factory<DataFetcher<CollectionContents, SearchConfiguration>> {
  private final DataFetcherModule module;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<Executor> backgroundThreadExecutorProvider;

  /**
   * This is the same store binding type the page-keyed factory uses, so both kinds of fetcher can
   * be fed from stores made by the one search store provide method.
   */
  private final Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>>> searchStoreProvider;

  public DataFetcherModule_ProvidePositionalSearchDataFetcherStoreFactory(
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
    // One value is taken from each provider per call, in the order main executor, background
    // executor, store; a provider that creates instances therefore creates them on every get().
    return proxyProvidePositionalSearchDataFetcherStore(module, mainThreadExecutorProvider.get(), backgroundThreadExecutorProvider.get(), searchStoreProvider.get());
  }

  public static DataFetcherModule_ProvidePositionalSearchDataFetcherStoreFactory create(
      DataFetcherModule module,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>>> searchStoreProvider) {
    return new DataFetcherModule_ProvidePositionalSearchDataFetcherStoreFactory(module, mainThreadExecutorProvider, backgroundThreadExecutorProvider, searchStoreProvider);
  }

  public static DataFetcher<CollectionContents, SearchConfiguration> proxyProvidePositionalSearchDataFetcherStore(
      DataFetcherModule instance,
      Executor mainThreadExecutor,
      Executor backgroundThreadExecutor,
      Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>> searchStore) {
    // Throws NullPointerException with this message when the module method returns null.
    return Preconditions.checkNotNull(
        instance.providePositionalSearchDataFetcherStore(mainThreadExecutor, backgroundThreadExecutor, searchStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
