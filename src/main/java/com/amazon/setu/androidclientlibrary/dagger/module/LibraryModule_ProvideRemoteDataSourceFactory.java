/*
 * Builds a RemoteDataSource for Dagger by holding one Provider for each dependency of the module's
 * provideRemoteDataSource method. The module instance is stored as given. On each get it receives
 * the resolved Context, connection factory, service client and metrics helper. The static
 * provideRemoteDataSource then rejects a null result. The static create and the public constructor
 * do the same wiring, so callers can use either one.
 */
package com.amazon.setu.androidclientlibrary.dagger.module;

import android.content.Context;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.adssetupublicwrapperservice.api.AdsSetuPublicWrapperServiceClientImp;
import com.amazon.setu.androidclientlibrary.metrics.MetricsHelper;
import com.amazon.setu.androidclientlibrary.remote.RemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvideRemoteDataSourceFactory implements Factory<RemoteDataSource> {
  private final LibraryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<HttpURLConnectionFactory> httpURLConnectionFactoryProvider;

  private final Provider<AdsSetuPublicWrapperServiceClientImp> adsSetuPublicWrapperServiceClientImpProvider;

  private final Provider<MetricsHelper> metricsHelperProvider;

  public LibraryModule_ProvideRemoteDataSourceFactory(LibraryModule module,
      Provider<Context> contextProvider,
      Provider<HttpURLConnectionFactory> httpURLConnectionFactoryProvider,
      Provider<AdsSetuPublicWrapperServiceClientImp> adsSetuPublicWrapperServiceClientImpProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.httpURLConnectionFactoryProvider = httpURLConnectionFactoryProvider;
    this.adsSetuPublicWrapperServiceClientImpProvider = adsSetuPublicWrapperServiceClientImpProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public RemoteDataSource get() {
    // Each get call resolves all four providers in argument order before delegating, so whether
    // the dependencies are shared or fresh depends on how those providers are scoped, not on this
    // class.
    return provideRemoteDataSource(module, contextProvider.get(), httpURLConnectionFactoryProvider.get(), adsSetuPublicWrapperServiceClientImpProvider.get(), metricsHelperProvider.get());
  }

  public static LibraryModule_ProvideRemoteDataSourceFactory create(LibraryModule module,
      Provider<Context> contextProvider,
      Provider<HttpURLConnectionFactory> httpURLConnectionFactoryProvider,
      Provider<AdsSetuPublicWrapperServiceClientImp> adsSetuPublicWrapperServiceClientImpProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    return new LibraryModule_ProvideRemoteDataSourceFactory(module, contextProvider, httpURLConnectionFactoryProvider, adsSetuPublicWrapperServiceClientImpProvider, metricsHelperProvider);
  }

  public static RemoteDataSource provideRemoteDataSource(LibraryModule instance, Context context,
      HttpURLConnectionFactory httpURLConnectionFactory, AdsSetuPublicWrapperServiceClientImp adsSetuPublicWrapperServiceClientImp,
      MetricsHelper metricsHelper) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // method returns null, so a missing data source fails at injection time rather than later at
    // first use.
    return Preconditions.checkNotNull(instance.provideRemoteDataSource(context, httpURLConnectionFactory, adsSetuPublicWrapperServiceClientImp, metricsHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
