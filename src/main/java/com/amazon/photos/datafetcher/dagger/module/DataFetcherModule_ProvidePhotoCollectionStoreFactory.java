/*
 * Supplies the photo collection store to the injector by resolving a CDClient provider and a
 * converter provider and passing their values to the module's store method. get() defers to the
 * static provideInstance, which pulls one value from each provider per call; the proxy method then
 * calls the module and rejects a null store. Nothing is cached in this class, so each get() runs
 * the store builder again.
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

public final class DataFetcherModule_ProvidePhotoCollectionStoreFactory implements Factory<Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>> {
  private final DataFetcherModule module;

  private final Provider<CDClient> cdClientProvider;

  /**
   * Resolved only inside provideInstance, on each get() and never in the constructor, so the
   * converter is obtained lazily.
   */
  private final Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider;

  public DataFetcherModule_ProvidePhotoCollectionStoreFactory(DataFetcherModule module,
      Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider) {
    this.module = module;
    this.cdClientProvider = cdClientProvider;
    this.dataServiceConsistencyConverterProvider = dataServiceConsistencyConverterProvider;
  }

  @Override
  public Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>> get() {
    return provideInstance(module, cdClientProvider, dataServiceConsistencyConverterProvider);
  }

  public static Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>> provideInstance(
      DataFetcherModule module, Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider) {
    // The CDClient is resolved before the converter, and both are taken fresh from their providers
    // on every call.
    return proxyProvidePhotoCollectionStore(module, cdClientProvider.get(), dataServiceConsistencyConverterProvider.get());
  }

  public static DataFetcherModule_ProvidePhotoCollectionStoreFactory create(DataFetcherModule module,
      Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider) {
    return new DataFetcherModule_ProvidePhotoCollectionStoreFactory(module, cdClientProvider, dataServiceConsistencyConverterProvider);
  }

  public static Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>> proxyProvidePhotoCollectionStore(
      DataFetcherModule instance, CDClient cdClient,
      DataServiceConsistencyConverter dataServiceConsistencyConverter) {
    // A null store from the module ends here with a NullPointerException carrying this message, so
    // it never reaches the caller.
    return Preconditions.checkNotNull(
        instance.providePhotoCollectionStore(cdClient, dataServiceConsistencyConverter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
