/*
 * Supplies Dagger with a page-keyed search DataFetcher of media items by delegating to
 * DataFetcherModule. get() goes through provideInstance, which resolves the main-thread executor,
 * the background executor and the store from their providers on every call. It then hands them to
 * the module method. The result is null-checked, so a module that returns null fails with a
 * NullPointerException carrying the @Provides message.
 */
package com.amazon.photos.datafetcher.dagger.module;

import com.amazon.photos.datafetcher.DataFetcher;
import com.amazon.photos.datafetcher.model.MediaItem;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.nytimes.android.external.store3.base.impl.Store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DataFetcherModule_ProvidePageKeyedSearchDataFetcherFactory implements Factory<DataFetcher<MediaItem, SearchConfiguration>> {
  private final DataFetcherModule module;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<Executor> backgroundThreadExecutorProvider;

  /**
   * Store from the store3 library, whose type arguments come value first and key second, here
   * PagedStoreResults before StoreKey.
   */
  private final Provider<Store<PagedStoreResults<MediaItem>, StoreKey<SearchConfiguration>>> storeProvider;

  public DataFetcherModule_ProvidePageKeyedSearchDataFetcherFactory(DataFetcherModule module,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<PagedStoreResults<MediaItem>, StoreKey<SearchConfiguration>>> storeProvider) {
    this.module = module;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public DataFetcher<MediaItem, SearchConfiguration> get() {
    // Nothing is cached here, so each get() asks the providers and the module again.
    return provideInstance(module, mainThreadExecutorProvider, backgroundThreadExecutorProvider, storeProvider);
  }

  public static DataFetcher<MediaItem, SearchConfiguration> provideInstance(DataFetcherModule module,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<PagedStoreResults<MediaItem>, StoreKey<SearchConfiguration>>> storeProvider) {
    // Java evaluates arguments left to right, so the main executor is resolved first, then the
    // background executor, then the store.
    return proxyProvidePageKeyedSearchDataFetcher(module, mainThreadExecutorProvider.get(), backgroundThreadExecutorProvider.get(), storeProvider.get());
  }

  /**
   * Static entry point that only stores the module and providers; nothing is resolved until get()
   * is called.
   */
  public static DataFetcherModule_ProvidePageKeyedSearchDataFetcherFactory create(
      DataFetcherModule module, Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<PagedStoreResults<MediaItem>, StoreKey<SearchConfiguration>>> storeProvider) {
    return new DataFetcherModule_ProvidePageKeyedSearchDataFetcherFactory(module, mainThreadExecutorProvider, backgroundThreadExecutorProvider, storeProvider);
  }

  /**
   * Takes dependencies that are already resolved, so callers can skip the providers and still get
   * the same null check.
   */
  public static DataFetcher<MediaItem, SearchConfiguration> proxyProvidePageKeyedSearchDataFetcher(
      DataFetcherModule instance, Executor mainThreadExecutor, Executor backgroundThreadExecutor,
      Store<PagedStoreResults<MediaItem>, StoreKey<SearchConfiguration>> store) {
    return Preconditions.checkNotNull(instance.providePageKeyedSearchDataFetcher(mainThreadExecutor, backgroundThreadExecutor, store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
