/*
 * Supplies Dagger with a store4 Store that maps photo-collection configuration keys to paged
 * photo-collection results. The store is built by DataFetcherModule from a CDClient and a
 * DataServiceConsistencyConverter. Each get() resolves both from their providers and calls the
 * module again. A null result from the module raises a NullPointerException with the @Provides
 * message.
 */
package com.amazon.photos.datafetcher.dagger.module;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.photos.datafetcher.DataServiceConsistencyConverter;
import com.amazon.photos.datafetcher.model.PhotoCollection;
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionConfiguration;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.dropbox.android.external.store4.Store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Store type arguments follow the store4 order: the key, StoreKey of PhotoCollectionConfiguration,
 * comes before the value, PagedStoreResults of PhotoCollection.
 */
public final class DataFetcherModule_ProvidePhotoCollectionStore4Factory implements Factory<Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>> {
  private final DataFetcherModule module;

  private final Provider<CDClient> cdClientProvider;

  private final Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider;

  public DataFetcherModule_ProvidePhotoCollectionStore4Factory(DataFetcherModule module,
      Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider) {
    this.module = module;
    this.cdClientProvider = cdClientProvider;
    this.dataServiceConsistencyConverterProvider = dataServiceConsistencyConverterProvider;
  }

  @Override
  public Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>> get() {
    // No store is cached by this factory; any sharing depends on what the module method returns.
    return provideInstance(module, cdClientProvider, dataServiceConsistencyConverterProvider);
  }

  public static Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>> provideInstance(
      DataFetcherModule module, Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider) {
    // The client provider is queried before the converter provider, because arguments are
    // evaluated left to right.
    return proxyProvidePhotoCollectionStore4(module, cdClientProvider.get(), dataServiceConsistencyConverterProvider.get());
  }

  /**
   * Static entry point that keeps the module and both providers without resolving either provider.
   */
  public static DataFetcherModule_ProvidePhotoCollectionStore4Factory create(
      DataFetcherModule module, Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider) {
    return new DataFetcherModule_ProvidePhotoCollectionStore4Factory(module, cdClientProvider, dataServiceConsistencyConverterProvider);
  }

  /**
   * Skips the providers and calls the module directly with resolved dependencies, keeping the
   * non-null check.
   */
  public static Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>> proxyProvidePhotoCollectionStore4(
      DataFetcherModule instance, CDClient cdClient,
      DataServiceConsistencyConverter dataServiceConsistencyConverter) {
    return Preconditions.checkNotNull(instance.providePhotoCollectionStore4(cdClient, dataServiceConsistencyConverter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
