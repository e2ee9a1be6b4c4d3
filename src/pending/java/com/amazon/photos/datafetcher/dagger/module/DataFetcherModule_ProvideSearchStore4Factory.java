/*
 * Supplies the search Store to Dagger by delegating to the module's provideSearchStore4. get()
 * takes a cloud-drive client, a consistency converter and basic device information from their
 * providers and hands them to the module method. This class caches nothing, so each get() asks
 * every provider again and builds a new Store unless the providers or the component scope it. A
 * null result from the module method is turned into a NullPointerException carrying a fixed
 * message.
 */
package com.amazon.photos.datafetcher.dagger.module;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.photos.datafetcher.DataServiceConsistencyConverter;
import com.amazon.photos.datafetcher.model.MediaItem;
import com.amazon.photos.datafetcher.search.BasicDeviceInfo;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.dropbox.android.external.store4.Store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataFetcherModule_ProvideSearchStore4Factory implements Factory<Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>>> {
  private final DataFetcherModule module;

  /**
   * The client resolved from this provider is passed straight to the module method without being
   * checked here.
   */
  private final Provider<CDClient> cdClientProvider;

  private final Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider;

  private final Provider<BasicDeviceInfo> basicDeviceInfoProvider;

  public DataFetcherModule_ProvideSearchStore4Factory(DataFetcherModule module,
      Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider,
      Provider<BasicDeviceInfo> basicDeviceInfoProvider) {
    this.module = module;
    this.cdClientProvider = cdClientProvider;
    this.dataServiceConsistencyConverterProvider = dataServiceConsistencyConverterProvider;
    this.basicDeviceInfoProvider = basicDeviceInfoProvider;
  }

  @Override
  public Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>> get() {
    return provideInstance(module, cdClientProvider, dataServiceConsistencyConverterProvider, basicDeviceInfoProvider);
  }

  public static Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>> provideInstance(
      DataFetcherModule module, Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider,
      Provider<BasicDeviceInfo> basicDeviceInfoProvider) {
    // Providers are resolved in parameter order, client then converter then device information,
    // just before the module method runs.
    return proxyProvideSearchStore4(module, cdClientProvider.get(), dataServiceConsistencyConverterProvider.get(), basicDeviceInfoProvider.get());
  }

  public static DataFetcherModule_ProvideSearchStore4Factory create(DataFetcherModule module,
      Provider<CDClient> cdClientProvider,
      Provider<DataServiceConsistencyConverter> dataServiceConsistencyConverterProvider,
      Provider<BasicDeviceInfo> basicDeviceInfoProvider) {
    // The creator stores the providers without resolving any of them, so no dependency is built
    // until get() is called.
    return new DataFetcherModule_ProvideSearchStore4Factory(module, cdClientProvider, dataServiceConsistencyConverterProvider, basicDeviceInfoProvider);
  }

  public static Store<StoreKey<SearchConfiguration>, PagedStoreResults<MediaItem>> proxyProvideSearchStore4(
      DataFetcherModule instance, CDClient cdClient,
      DataServiceConsistencyConverter dataServiceConsistencyConverter,
      BasicDeviceInfo basicDeviceInfo) {
    // Callers that already hold resolved instances can call this directly and still get the same
    // non-null check on the Store.
    return Preconditions.checkNotNull(instance.provideSearchStore4(cdClient, dataServiceConsistencyConverter, basicDeviceInfo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
