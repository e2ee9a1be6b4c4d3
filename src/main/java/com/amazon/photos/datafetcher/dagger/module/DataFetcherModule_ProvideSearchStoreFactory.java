/*
 * Supplies the search store to the injector from a CDClient, a converter and device info,
 * deferring to the module's provideSearchStore. get() passes the stored providers to the static
 * provideInstance, which takes one value from each and calls the proxy method; that method invokes
 * the module and rejects a null store. No store is cached here, so each get() runs the store
 * builder again with the module's fixed paging constants.
 */
package com.amazon.photos.datafetcher.dagger.module;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.photos.datafetcher.DataServiceConsistencyConverter;
import com.amazon.photos.datafetcher.model.CollectionContents;
import com.amazon.photos.datafetcher.search.BasicDeviceInfo;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.dropbox.android.external.store4.Store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataFetcherModule_ProvideSearchStoreFactory implements Factory<Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>>> {
  private final DataFetcherModule module;

  private final Provider<CDClient> cdClientProvider;

  private final Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider;

  /**
   * Only this store factory takes device info; the photo collection store factory has just the
   * client provider and the converter provider.
   */
  private final Provider<BasicDeviceInfo> basicDeviceInfoProvider;

  public DataFetcherModule_ProvideSearchStoreFactory(DataFetcherModule module,
      Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider,
      Provider<BasicDeviceInfo> basicDeviceInfoProvider) {
    this.module = module;
    this.cdClientProvider = cdClientProvider;
    this.dataServiceConsistencyConverterProvider = dataServiceConsistencyConverterProvider;
    this.basicDeviceInfoProvider = basicDeviceInfoProvider;
  }

  @Override
  public Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>> get() {
    return provideInstance(module, cdClientProvider, dataServiceConsistencyConverterProvider, basicDeviceInfoProvider);
  }

  public static Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>> provideInstance(
      DataFetcherModule module, Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider,
      Provider<BasicDeviceInfo> basicDeviceInfoProvider) {
    // Provider values are fetched lazily, once per call and in parameter order; nothing is read
    // from them when the factory is constructed or created.
    return proxyProvideSearchStore(module, cdClientProvider.get(), dataServiceConsistencyConverterProvider.get(), basicDeviceInfoProvider.get());
  }

  public static DataFetcherModule_ProvideSearchStoreFactory create(DataFetcherModule module,
      Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider,
      Provider<BasicDeviceInfo> basicDeviceInfoProvider) {
    // Same as calling the constructor: the providers are kept as given and are not resolved until
    // get().
    return new DataFetcherModule_ProvideSearchStoreFactory(module, cdClientProvider, dataServiceConsistencyConverterProvider, basicDeviceInfoProvider);
  }

  public static Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>> proxyProvideSearchStore(
      DataFetcherModule instance, CDClient cdClient,
      DataServiceConsistencyConverter dataServiceConsistencyConverter,
      BasicDeviceInfo basicDeviceInfo) {
    // Throws NullPointerException with this message if the module returns null, so callers never
    // receive a null store.
    return Preconditions.checkNotNull(
        instance.provideSearchStore(cdClient, dataServiceConsistencyConverter, basicDeviceInfo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
