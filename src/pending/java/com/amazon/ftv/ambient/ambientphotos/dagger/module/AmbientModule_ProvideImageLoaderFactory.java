/*
 * Supplies ImageLoader instances by taking a Metrics and a SystemUtil from their providers and
 * passing them to AmbientModule.provideImageLoader. Each get() fetches both dependencies again and
 * calls the module anew, so nothing is cached here.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.glide.ImageLoader;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AmbientModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final AmbientModule module;

  private final Provider<Metrics> metricsProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  public AmbientModule_ProvideImageLoaderFactory(AmbientModule module,
      Provider<Metrics> metricsProvider, Provider<SystemUtil> systemUtilProvider) {
    this.module = module;
    this.metricsProvider = metricsProvider;
    this.systemUtilProvider = systemUtilProvider;
  }

  @Override
  public ImageLoader get() {
    // metricsProvider is queried before systemUtilProvider because Java evaluates arguments left
    // to right.
    return provideImageLoader(module, metricsProvider.get(), systemUtilProvider.get());
  }

  public static AmbientModule_ProvideImageLoaderFactory create(AmbientModule module,
      Provider<Metrics> metricsProvider, Provider<SystemUtil> systemUtilProvider) {
    return new AmbientModule_ProvideImageLoaderFactory(module, metricsProvider, systemUtilProvider);
  }

  // Shared by get() and any direct caller; a null from the module method becomes a
  // NullPointerException with the given message.
  public static ImageLoader provideImageLoader(AmbientModule instance, Metrics metrics,
      SystemUtil systemUtil) {
    return Preconditions.checkNotNull(instance.provideImageLoader(metrics, systemUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
