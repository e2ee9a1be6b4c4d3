/*
 * Supplies DataFetcherHelper from two inputs: a DataFetcher of CollectionContents keyed by
 * SearchConfiguration, and a Store from StoreKey of PhotoCollectionConfiguration to
 * PagedStoreResults of PhotoCollection. Both are passed to
 * ApplicationModule.provideDataFetcherHelper. get() delegates to provideInstance, which resolves
 * both providers once per call. proxyProvideDataFetcherHelper then invokes the module and throws
 * if it returns null.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.provider.usercontent.helpers.DataFetcherHelper;
import com.amazon.photos.datafetcher.DataFetcher;
import com.amazon.photos.datafetcher.model.CollectionContents;
import com.amazon.photos.datafetcher.model.PhotoCollection;
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionConfiguration;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.dropbox.android.external.store4.Store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDataFetcherHelperFactory
    implements Factory<DataFetcherHelper> {
  private final ApplicationModule module;

  /**
   * Named pageKeyedStoreProvider although it yields a DataFetcher; the name follows the module
   * method's parameter, not the type.
   */
  private final Provider<DataFetcher<CollectionContents, SearchConfiguration>> pageKeyedStoreProvider;

  /**
   * Dagger matches bindings by full type including type arguments, so only a binding with exactly
   * these key and value types satisfies this. A Store with other generic arguments would not.
   */
  private final Provider<Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>>
      photoCollectionStoreProvider;

  public ApplicationModule_ProvideDataFetcherHelperFactory(
      ApplicationModule module,
      Provider<DataFetcher<CollectionContents, SearchConfiguration>> pageKeyedStoreProvider,
      Provider<Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>>
          photoCollectionStoreProvider) {
    this.module = module;
    this.pageKeyedStoreProvider = pageKeyedStoreProvider;
    this.photoCollectionStoreProvider = photoCollectionStoreProvider;
  }

  @Override
  public DataFetcherHelper get() {
    // Each call builds a new DataFetcherHelper holding whatever fetcher and store the providers
    // return on that call.
    return provideInstance(
        module, pageKeyedStoreProvider, photoCollectionStoreProvider);
  }

  public static DataFetcherHelper provideInstance(
      ApplicationModule module,
      Provider<DataFetcher<CollectionContents, SearchConfiguration>> pageKeyedStoreProvider,
      Provider<Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>>
          photoCollectionStoreProvider) {
    // The DataFetcher is resolved before the Store, matching the parameter order of
    // provideDataFetcherHelper.
    return proxyProvideDataFetcherHelper(
        module, pageKeyedStoreProvider.get(), photoCollectionStoreProvider.get());
  }

  public static ApplicationModule_ProvideDataFetcherHelperFactory create(
      ApplicationModule module,
      Provider<DataFetcher<CollectionContents, SearchConfiguration>> pageKeyedStoreProvider,
      Provider<Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>>
          photoCollectionStoreProvider) {
    return new ApplicationModule_ProvideDataFetcherHelperFactory(
        module, pageKeyedStoreProvider, photoCollectionStoreProvider);
  }

  public static DataFetcherHelper proxyProvideDataFetcherHelper(
      ApplicationModule instance,
      DataFetcher<CollectionContents, SearchConfiguration> pageKeyedStore,
      Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>
          photoCollectionStore) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDataFetcherHelper(pageKeyedStore, photoCollectionStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
