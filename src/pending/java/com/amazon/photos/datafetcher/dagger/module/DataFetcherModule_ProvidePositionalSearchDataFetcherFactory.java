/*
 * Supplies Dagger with a positional search DataFetcher of media items by delegating to
 * DataFetcherModule. get() goes through provideInstance, which resolves the main-thread executor,
 * the background executor and a store3 Store from their providers on every call. It then passes
 * them to the module's positional method. Preconditions.checkNotNull turns a null module result
 * into a NullPointerException carrying the @Provides message.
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

public final class DataFetcherModule_ProvidePositionalSearchDataFetcherFactory implements Factory<DataFetcher<MediaItem, SearchConfiguration>> {
  private final DataFetcherModule module;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<Executor> backgroundThreadExecutorProvider;

  /**
   * Store from the store3 library, with type arguments ordered value then key, the same store type
   * the page-keyed store3 factory takes.
   */
  private final Provider<Store<PagedStoreResults<MediaItem>, StoreKey<SearchConfiguration>>> storeProvider;

  public DataFetcherModule_ProvidePositionalSearchDataFetcherFactory(DataFetcherModule module,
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
    // Nothing is cached, so each get() queries the providers and the module again.
    return provideInstance(module, mainThreadExecutorProvider, backgroundThreadExecutorProvider, storeProvider);
  }

  public static DataFetcher<MediaItem, SearchConfiguration> provideInstance(DataFetcherModule module,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<PagedStoreResults<MediaItem>, StoreKey<SearchConfiguration>>> storeProvider) {
    // Argument evaluation is left to right, so the main executor is resolved before the background
    // executor, and the store comes last.
    return proxyProvidePositionalSearchDataFetcher(module, mainThreadExecutorProvider.get(), backgroundThreadExecutorProvider.get(), storeProvider.get());
  }

  /**
   * Static entry point; it only holds the module and providers until get() is called.
   */
  public static DataFetcherModule_ProvidePositionalSearchDataFetcherFactory create(
      DataFetcherModule module, Provider<Executor> mainThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Store<PagedStoreResults<MediaItem>, StoreKey<SearchConfiguration>>> storeProvider) {
    return new DataFetcherModule_ProvidePositionalSearchDataFetcherFactory(module, mainThreadExecutorProvider, backgroundThreadExecutorProvider, storeProvider);
  }

  /**
   * Accepts dependencies that are already resolved, letting callers bypass the providers while
   * still enforcing a non-null result.
   */
  public static DataFetcher<MediaItem, SearchConfiguration> proxyProvidePositionalSearchDataFetcher(
      DataFetcherModule instance, Executor mainThreadExecutor, Executor backgroundThreadExecutor,
      Store<PagedStoreResults<MediaItem>, StoreKey<SearchConfiguration>> store) {
    return Preconditions.checkNotNull(instance.providePositionalSearchDataFetcher(mainThreadExecutor, backgroundThreadExecutor, store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
