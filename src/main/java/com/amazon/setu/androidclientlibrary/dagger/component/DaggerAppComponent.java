/*
 * Wires LibraryModule's provider methods into a chain of Dagger factories and hands out the remote
 * data source, metrics helper and device attribute manager. The Builder takes the single required
 * LibraryModule, build() creates the component, and initialize() links each factory to the
 * providers it depends on. Nothing is built at that point; objects are made on the first getter
 * call, and most providers are wrapped in DoubleCheck so that the first result is kept and
 * returned on every later call.
 */
package com.amazon.setu.androidclientlibrary.dagger.component;

import android.content.Context;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.admanager.attributes.DeviceAttributeManager;
import com.amazon.adssetupublicwrapperservice.api.AdsSetuPublicWrapperServiceClientImp;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule_GetCoralClientFactory;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule_GetCustomGsonFactory;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule_GetDeviceAttributeManagerFactory;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule_GetMetricsHelperFactory;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule_GetMinervaClientFactory;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule_ProvideAccountManagerFactory;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule_ProvideApplicationContextFactory;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule_ProvideHttpURLConnectionFactoryFactory;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule_ProvideRemoteDataSourceFactory;
import com.amazon.setu.androidclientlibrary.metrics.MetricsHelper;
import com.amazon.setu.androidclientlibrary.remote.RemoteDataSource;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideApplicationContextProvider;

  private Provider<MAPAccountManager> provideAccountManagerProvider;

  /**
   * Not cached itself, but only the cached remote data source provider reads it, so in practice
   * one connection factory is built per component.
   */
  private Provider<HttpURLConnectionFactory> provideHttpURLConnectionFactoryProvider;

  private Provider<Gson> getCustomGsonProvider;

  private Provider<AdsSetuPublicWrapperServiceClientImp> getCoralClientProvider;

  /**
   * Also uncached, but only the cached metrics helper provider reads it, so one Minerva client is
   * built per component in practice.
   */
  private Provider<AmazonMinerva> getMinervaClientProvider;

  private Provider<MetricsHelper> getMetricsHelperProvider;

  private Provider<RemoteDataSource> provideRemoteDataSourceProvider;

  private Provider<DeviceAttributeManager> getDeviceAttributeManagerProvider;

  private DaggerAppComponent(LibraryModule libraryModuleParam) {
    initialize(libraryModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory captures the provider fields passed to it at this moment, so
   * a provider must be assigned before any factory that depends on it, or that factory would hold
   * a null provider and fail on its first get().
   */
  private void initialize(final LibraryModule libraryModuleParam) {
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            LibraryModule_ProvideApplicationContextFactory.create(libraryModuleParam));
    // Built after the context provider it reads; DoubleCheck means MAP initialisation and account
    // manager creation run once per component.
    this.provideAccountManagerProvider =
        DoubleCheck.provider(
            LibraryModule_ProvideAccountManagerFactory.create(
                libraryModuleParam, provideApplicationContextProvider));
    this.provideHttpURLConnectionFactoryProvider =
        LibraryModule_ProvideHttpURLConnectionFactoryFactory.create(
            libraryModuleParam, provideApplicationContextProvider, provideAccountManagerProvider);
    this.getCustomGsonProvider =
        DoubleCheck.provider(LibraryModule_GetCustomGsonFactory.create(libraryModuleParam));
    this.getCoralClientProvider =
        DoubleCheck.provider(
            LibraryModule_GetCoralClientFactory.create(libraryModuleParam, getCustomGsonProvider));
    this.getMinervaClientProvider =
        LibraryModule_GetMinervaClientFactory.create(
            libraryModuleParam, provideApplicationContextProvider);
    this.getMetricsHelperProvider =
        DoubleCheck.provider(
            LibraryModule_GetMetricsHelperFactory.create(
                libraryModuleParam, getMinervaClientProvider));
    // The metrics helper passed in here is the same cached instance that getMetricHelper()
    // returns.
    this.provideRemoteDataSourceProvider =
        DoubleCheck.provider(
            LibraryModule_ProvideRemoteDataSourceFactory.create(
                libraryModuleParam,
                provideApplicationContextProvider,
                provideHttpURLConnectionFactoryProvider,
                getCoralClientProvider,
                getMetricsHelperProvider));
    this.getDeviceAttributeManagerProvider =
        DoubleCheck.provider(
            LibraryModule_GetDeviceAttributeManagerFactory.create(
                libraryModuleParam, provideApplicationContextProvider));
  }

  @Override
  public RemoteDataSource getRemoteDataSource() {
    // The first call builds the whole chain behind the data source (account manager, connection
    // factory, Gson, Coral client, Minerva client, metrics helper); later calls return the cached
    // data source.
    return provideRemoteDataSourceProvider.get();
  }

  @Override
  public MetricsHelper getMetricHelper() {
    return getMetricsHelperProvider.get();
  }

  @Override
  public DeviceAttributeManager getDeviceAttributeManager() {
    return getDeviceAttributeManagerProvider.get();
  }

  public static final class Builder {
    private LibraryModule libraryModule;

    private Builder() {}

    public Builder libraryModule(LibraryModule libraryModule) {
      // A null module is rejected here with a NullPointerException rather than later in build().
      this.libraryModule = Preconditions.checkNotNull(libraryModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if libraryModule() was never called, so a component cannot
      // exist without its module.
      Preconditions.checkBuilderRequirement(libraryModule, LibraryModule.class);
      return new DaggerAppComponent(libraryModule);
    }
  }
}
