/*
 * Builds the object graph behind ApplicationComponent from five modules, wiring each module
 * factory to the providers of its dependencies. Builder.build checks that the required modules are
 * present and then runs the private constructor, whose initialize call creates every provider
 * field in dependency order. Providers wrapped with DoubleCheck hand out one instance for the
 * component's lifetime, among them the Context, CDClient, TokenProvider, both executors, account
 * and device info, the stores, the fetchers and DataFetcherHelper. The remaining getters call the
 * module's provide methods directly on every call. The only state is the module reference and
 * these provider fields, and all of them are set before any getter can run.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.component;

import android.content.Context;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.glide.ImageLoader;
import com.amazon.ftv.screensaver.framework.helpers.ImageDisplayLatencyHelper;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.BIMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.DateUtil;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideAccountInfoFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideApplicationContextFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideBIMetricsFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideBasicDeviceInfoFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideCollectionTypeConverterFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideCustomerAttributeStoreFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideCustomerMetricAdapterFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideDataFetcherHelperFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideDateUtilFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideDeviceInfoFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideImageDisplayMetricsHelperFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideImageLoaderFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideLoggerFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideMAPAccountManagerFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideMetricsFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideMinervaMetricsFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideSystemUtilFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule_ProvideUserContentScreensaverItemHelperFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.AuthModule;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.AuthModule_ProvideTokenProviderFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.CDSModule;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.CDSModule_ProvideCDClientFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ExecutorModule;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ExecutorModule_ProvideBackgroundExecutorFactory;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ExecutorModule_ProvideMainThreadExecutorFactory;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.DataFetcherHelper;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.UserContentScreensaverItemHelper;
import com.amazon.ftv.screensaver.provider.usercontent.utils.CollectionTypeConverter;
import com.amazon.photos.datafetcher.DataFetcher;
import com.amazon.photos.datafetcher.dagger.module.DataFetcherModule;
import com.amazon.photos.datafetcher.dagger.module.DataFetcherModule_ProvideDataServiceConsistencyConverterFactory;
import com.amazon.photos.datafetcher.dagger.module.DataFetcherModule_ProvidePageKeyedSearchDataFetcherStoreFactory;
import com.amazon.photos.datafetcher.dagger.module.DataFetcherModule_ProvidePhotoCollectionStoreFactory;
import com.amazon.photos.datafetcher.dagger.module.DataFetcherModule_ProvidePositionalSearchDataFetcherStoreFactory;
import com.amazon.photos.datafetcher.dagger.module.DataFetcherModule_ProvideSearchStoreFactory;
import com.amazon.photos.datafetcher.model.CollectionContents;
import com.amazon.photos.datafetcher.model.PhotoCollection;
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionConfiguration;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.dropbox.android.external.store4.Store;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Kept after initialize because many getters call module provide methods directly through this
   * field rather than through a provider.
   */
  private ApplicationModule applicationModule;

  /**
   * Cached, so the MAP account manager and customer attribute store factories both receive the
   * same Context.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<CustomerMetricAdapter> provideCustomerMetricAdapterProvider;

  private Provider<CDClient> provideCDClientProvider;

  private Provider<TokenProvider> provideTokenProvider;

  private Provider<Executor> provideMainThreadExecutorProvider;

  private Provider<Executor> provideBackgroundExecutorProvider;

  /**
   * This field and the other bare factory fields are not wrapped, so each get() runs the module
   * method again for whichever dependent asks.
   */
  private DataFetcherModule_ProvideDataServiceConsistencyConverterFactory
      provideDataServiceConsistencyConverterProvider;

  private ApplicationModule_ProvideMAPAccountManagerFactory provideMAPAccountManagerProvider;

  private ApplicationModule_ProvideCustomerAttributeStoreFactory
      provideCustomerAttributeStoreProvider;

  private ApplicationModule_ProvideLoggerFactory provideLoggerProvider;

  private ApplicationModule_ProvideSystemUtilFactory provideSystemUtilProvider;

  /**
   * Cached: the account manager, attribute store, SystemUtil and Context it depends on are
   * requested only for its first build.
   */
  private Provider<AccountInfo> provideAccountInfoProvider;

  private ApplicationModule_ProvideMinervaMetricsFactory provideMinervaMetricsProvider;

  private Provider<DeviceInfo> provideDeviceInfoProvider;

  private ApplicationModule_ProvideBasicDeviceInfoFactory provideBasicDeviceInfoProvider;

  /**
   * One search store shared by both search fetchers and by getSearchStore.
   */
  private Provider<Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>>>
      provideSearchStoreProvider;

  /**
   * Has the same type as providePositionalSearchDataFetcherStoreProvider but comes from a
   * different factory, so the two are not interchangeable.
   */
  private Provider<DataFetcher<CollectionContents, SearchConfiguration>>
      providePageKeyedSearchDataFetcherStoreProvider;

  private Provider<Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>>
      providePhotoCollectionStoreProvider;

  private Provider<DataFetcherHelper> provideDataFetcherHelperProvider;

  private Provider<DataFetcher<CollectionContents, SearchConfiguration>>
      providePositionalSearchDataFetcherStoreProvider;

  /**
   * Private, so instances come only from Builder.build, which has already ensured that every
   * module initialize reads is non-null.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a BIMetrics on each call, using the cached metric adapter and a logger taken straight
   * from the module. Only getMetrics calls it.
   */
  private BIMetrics getBIMetrics() {
    return ApplicationModule_ProvideBIMetricsFactory.proxyProvideBIMetrics(
        applicationModule,
        provideCustomerMetricAdapterProvider.get(),
        ApplicationModule_ProvideLoggerFactory.proxyProvideLogger(applicationModule));
  }

  /**
   * Order matters because each create call captures the current value of the provider fields
   * passed to it, so a dependency must be assigned above its dependents. For example, moving
   * provideSearchStoreProvider below the page-keyed fetcher would hand that factory null.
   */
  private void initialize(final Builder builder) {
    // Assigned first because the getters read this field, not the builder.
    this.applicationModule = builder.applicationModule;
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationContextFactory.create(
                builder.applicationModule));
    this.provideCustomerMetricAdapterProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCustomerMetricAdapterFactory.create(builder.applicationModule));
    this.provideCDClientProvider =
        DoubleCheck.provider(CDSModule_ProvideCDClientFactory.create(builder.cDSModule));
    this.provideTokenProvider =
        DoubleCheck.provider(AuthModule_ProvideTokenProviderFactory.create(builder.authModule));
    this.provideMainThreadExecutorProvider =
        DoubleCheck.provider(
            ExecutorModule_ProvideMainThreadExecutorFactory.create(builder.executorModule));
    this.provideBackgroundExecutorProvider =
        DoubleCheck.provider(
            ExecutorModule_ProvideBackgroundExecutorFactory.create(builder.executorModule));
    // Unwrapped, so the search store and the photo collection store each trigger their own call to
    // the module method when they are first built.
    this.provideDataServiceConsistencyConverterProvider =
        DataFetcherModule_ProvideDataServiceConsistencyConverterFactory.create(
            builder.dataFetcherModule);
    this.provideMAPAccountManagerProvider =
        ApplicationModule_ProvideMAPAccountManagerFactory.create(
            builder.applicationModule, provideApplicationContextProvider);
    this.provideCustomerAttributeStoreProvider =
        ApplicationModule_ProvideCustomerAttributeStoreFactory.create(
            builder.applicationModule, provideApplicationContextProvider);
    // Unscoped logger factory shared by the SystemUtil and DeviceInfo factories below; each get()
    // calls the module method anew.
    this.provideLoggerProvider = ApplicationModule_ProvideLoggerFactory.create(builder.applicationModule);
    this.provideSystemUtilProvider =
        ApplicationModule_ProvideSystemUtilFactory.create(
            builder.applicationModule, provideLoggerProvider);
    this.provideAccountInfoProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAccountInfoFactory.create(
                builder.applicationModule,
                provideMAPAccountManagerProvider,
                provideCustomerAttributeStoreProvider,
                provideSystemUtilProvider,
                provideApplicationContextProvider));
    this.provideMinervaMetricsProvider =
        ApplicationModule_ProvideMinervaMetricsFactory.create(builder.applicationModule);
    // Takes the AccountInfo provider, so the first DeviceInfo request also builds AccountInfo if
    // nothing has yet.
    this.provideDeviceInfoProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDeviceInfoFactory.create(
                builder.applicationModule,
                provideApplicationContextProvider,
                provideAccountInfoProvider,
                provideCustomerAttributeStoreProvider,
                provideLoggerProvider,
                provideMinervaMetricsProvider));
    // Derives basic device info from the cached DeviceInfo each time it is asked; the search store
    // asks only once, when it is created.
    this.provideBasicDeviceInfoProvider =
        ApplicationModule_ProvideBasicDeviceInfoFactory.create(
            builder.applicationModule, provideDeviceInfoProvider);
    // Combines the CDClient, consistency converter and basic device info. It must be assigned
    // after all three.
    this.provideSearchStoreProvider =
        DoubleCheck.provider(
            DataFetcherModule_ProvideSearchStoreFactory.create(
                builder.dataFetcherModule,
                provideCDClientProvider,
                provideDataServiceConsistencyConverterProvider,
                provideBasicDeviceInfoProvider));
    // The page-keyed fetcher runs on the main thread and background executors and reads through
    // the shared search store.
    this.providePageKeyedSearchDataFetcherStoreProvider =
        DoubleCheck.provider(
            DataFetcherModule_ProvidePageKeyedSearchDataFetcherStoreFactory.create(
                builder.dataFetcherModule,
                provideMainThreadExecutorProvider,
                provideBackgroundExecutorProvider,
                provideSearchStoreProvider));
    // Unlike the search store, the photo collection store needs no device info, only the client
    // and the converter.
    this.providePhotoCollectionStoreProvider =
        DoubleCheck.provider(
            DataFetcherModule_ProvidePhotoCollectionStoreFactory.create(
                builder.dataFetcherModule,
                provideCDClientProvider,
                provideDataServiceConsistencyConverterProvider));
    // The helper receives the page-keyed fetcher and the photo collection store, not the
    // positional fetcher.
    this.provideDataFetcherHelperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDataFetcherHelperFactory.create(
                builder.applicationModule,
                providePageKeyedSearchDataFetcherStoreProvider,
                providePhotoCollectionStoreProvider));
    // Same inputs as the page-keyed fetcher but a different factory. Nothing in this component
    // depends on it, so it is created only on the first getPositionalSearchDataFetcherStore call.
    this.providePositionalSearchDataFetcherStoreProvider =
        DoubleCheck.provider(
            DataFetcherModule_ProvidePositionalSearchDataFetcherStoreFactory.create(
                builder.dataFetcherModule,
                provideMainThreadExecutorProvider,
                provideBackgroundExecutorProvider,
                provideSearchStoreProvider));
  }

  @Override
  public CollectionTypeConverter getCollectionTypeConverter() {
    // Not cached here; the module method runs on every call.
    return ApplicationModule_ProvideCollectionTypeConverterFactory.proxyProvideCollectionTypeConverter(applicationModule);
  }

  @Override
  public UserContentScreensaverItemHelper getUserContentScreensaverItemHelper() {
    // Assembles a helper per call. getMetrics and getDateUtil each rebuild their own dependencies,
    // so one call runs several module provide methods: BIMetrics, Minerva metrics, SystemUtil and
    // the logger more than once.
    return ApplicationModule_ProvideUserContentScreensaverItemHelperFactory.proxyProvideUserContentScreensaverItemHelper(applicationModule, ApplicationModule_ProvideLoggerFactory.proxyProvideLogger(applicationModule), getMetrics(), getDateUtil());
  }

  @Override
  public Context getAppContext() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public ImageLoader getImageLoader() {
    // Not cached; each call also builds a new Metrics and SystemUtil chain to pass in.
    return ApplicationModule_ProvideImageLoaderFactory.proxyProvideImageLoader(applicationModule, getMetrics(), getSystemUtil());
  }

  @Override
  public Metrics getMetrics() {
    // Joins the BIMetrics from getBIMetrics with Minerva metrics taken straight from the module;
    // nothing is reused between calls.
    return ApplicationModule_ProvideMetricsFactory.proxyProvideMetrics(applicationModule, getBIMetrics(), ApplicationModule_ProvideMinervaMetricsFactory.proxyProvideMinervaMetrics(applicationModule));
  }

  @Override
  public Logger getLogger() {
    // Calls the same module method as provideLoggerProvider but bypasses it.
    return ApplicationModule_ProvideLoggerFactory.proxyProvideLogger(applicationModule);
  }

  @Override
  public SystemUtil getSystemUtil() {
    return ApplicationModule_ProvideSystemUtilFactory.proxyProvideSystemUtil(applicationModule, ApplicationModule_ProvideLoggerFactory.proxyProvideLogger(applicationModule));
  }

  @Override
  public DateUtil getDateUtil() {
    // Gets its SystemUtil from getSystemUtil, so each DateUtil call also runs the SystemUtil and
    // logger provide methods.
    return ApplicationModule_ProvideDateUtilFactory.proxyProvideDateUtil(applicationModule, getSystemUtil(), ApplicationModule_ProvideLoggerFactory.proxyProvideLogger(applicationModule));
  }

  @Override
  public ImageDisplayLatencyHelper getImageDisplayMetricsHelper() {
    // Returns an ImageDisplayLatencyHelper built from a fresh Metrics and SystemUtil on each call.
    return ApplicationModule_ProvideImageDisplayMetricsHelperFactory.proxyProvideImageDisplayMetricsHelper(applicationModule, getMetrics(), getSystemUtil());
  }

  @Override
  public CDClient getCDClient() {
    // Cached: every caller and both stores share this CDClient.
    return provideCDClientProvider.get();
  }

  @Override
  public TokenProvider getTokenProvider() {
    // Cached TokenProvider; nothing else in this component consumes it.
    return provideTokenProvider.get();
  }

  @Override
  public DataFetcherHelper getDataFetcherHelper() {
    // Cached; the first call also builds the page-keyed fetcher, the search store and the photo
    // collection store if they do not exist yet.
    return provideDataFetcherHelperProvider.get();
  }

  @Override
  public DataFetcher<CollectionContents, SearchConfiguration>
      getPositionalSearchDataFetcherStore() {
    // Its own cached instance, separate from the page-keyed fetcher even though both share the
    // search store.
    return providePositionalSearchDataFetcherStoreProvider.get();
  }

  @Override
  public DataFetcher<CollectionContents, SearchConfiguration>
      getPageKeyedSearchDataFetcherStore() {
    return providePageKeyedSearchDataFetcherStoreProvider.get();
  }

  @Override
  public Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>>
      getPhotoCollectionStore() {
    // Cached; this is the instance DataFetcherHelper was given.
    return providePhotoCollectionStoreProvider.get();
  }

  @Override
  public Store<StoreKey<SearchConfiguration>, PagedStoreResults<CollectionContents>>
      getSearchStore() {
    // Cached; this is the instance both search fetchers read through.
    return provideSearchStoreProvider.get();
  }

  /**
   * Collects module instances. build() can run more than once, and each run makes a new component
   * that reuses the same module objects.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private CDSModule cDSModule;

    private AuthModule authModule;

    private ExecutorModule executorModule;

    private DataFetcherModule dataFetcherModule;

    private Builder() {}

    public ApplicationComponent build() {
      // ApplicationModule, CDSModule and AuthModule have no default here; a missing one fails with
      // IllegalStateException naming its class.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (cDSModule == null) {
        throw new IllegalStateException(CDSModule.class.getCanonicalName() + " must be set");
      }
      if (authModule == null) {
        throw new IllegalStateException(AuthModule.class.getCanonicalName() + " must be set");
      }
      // The optional modules default to new instances stored back in the builder, so a later build
      // reuses them.
      if (executorModule == null) {
        this.executorModule = new ExecutorModule();
      }
      if (dataFetcherModule == null) {
        this.dataFetcherModule = new DataFetcherModule();
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull throws NullPointerException on null, so a module cannot be cleared once set;
      // a later call replaces the earlier value.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder cDSModule(CDSModule cDSModule) {
      this.cDSModule = Preconditions.checkNotNull(cDSModule);
      return this;
    }

    public Builder authModule(AuthModule authModule) {
      this.authModule = Preconditions.checkNotNull(authModule);
      return this;
    }

    public Builder executorModule(ExecutorModule executorModule) {
      this.executorModule = Preconditions.checkNotNull(executorModule);
      return this;
    }

    public Builder dataFetcherModule(DataFetcherModule dataFetcherModule) {
      this.dataFetcherModule = Preconditions.checkNotNull(dataFetcherModule);
      return this;
    }
  }
}
