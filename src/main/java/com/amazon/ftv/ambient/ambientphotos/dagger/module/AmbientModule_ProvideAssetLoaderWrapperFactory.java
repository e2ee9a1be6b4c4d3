/*
 * Produces an AssetLoaderWrapper by fetching a Metrics and a SystemUtil from their providers and
 * passing both to AmbientModule.provideAssetLoaderWrapper. The providers are only stored at
 * construction and are queried afresh on each get call. The static provider method makes the
 * module call and turns a null result into a NullPointerException.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.AssetLoaderWrapper;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideAssetLoaderWrapperFactory implements Factory<AssetLoaderWrapper> {
  private final AmbientModule module;

  private final Provider<Metrics> metricsProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  public AmbientModule_ProvideAssetLoaderWrapperFactory(AmbientModule module,
      Provider<Metrics> metricsProvider, Provider<SystemUtil> systemUtilProvider) {
    this.module = module;
    this.metricsProvider = metricsProvider;
    this.systemUtilProvider = systemUtilProvider;
  }

  @Override
  public AssetLoaderWrapper get() {
    // metrics is resolved before systemUtil, and each get call triggers a new module call because
    // nothing is cached here.
    return provideAssetLoaderWrapper(module, metricsProvider.get(), systemUtilProvider.get());
  }

  public static AmbientModule_ProvideAssetLoaderWrapperFactory create(AmbientModule module,
      Provider<Metrics> metricsProvider, Provider<SystemUtil> systemUtilProvider) {
    return new AmbientModule_ProvideAssetLoaderWrapperFactory(module, metricsProvider, systemUtilProvider);
  }

  public static AssetLoaderWrapper provideAssetLoaderWrapper(AmbientModule instance,
      Metrics metrics, SystemUtil systemUtil) {
    // A null from the module fails here rather than at the injection site.
    return Preconditions.checkNotNull(instance.provideAssetLoaderWrapper(metrics, systemUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
