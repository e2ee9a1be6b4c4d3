/*
 * Supplies the ImageLoader from ApplicationModule.provideImageLoader, feeding it a Metrics and a
 * SystemUtil. Control runs from get() to provideInstance, which resolves both providers in
 * argument order. It then reaches proxyProvideImageLoader, which makes the module call and refuses
 * a null result. The static methods also let the loader be built from values already in hand.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.framework.glide.ImageLoader;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final ApplicationModule module;

  private final Provider<Metrics> metricsProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  public ApplicationModule_ProvideImageLoaderFactory(ApplicationModule module,
      Provider<Metrics> metricsProvider, Provider<SystemUtil> systemUtilProvider) {
    this.module = module;
    this.metricsProvider = metricsProvider;
    this.systemUtilProvider = systemUtilProvider;
  }

  @Override
  public ImageLoader get() {
    // Each get() repeats the whole chain, so any sharing of the returned ImageLoader depends on
    // what the module returns, not on this factory.
    return provideInstance(module, metricsProvider, systemUtilProvider);
  }

  public static ImageLoader provideInstance(ApplicationModule module,
      Provider<Metrics> metricsProvider, Provider<SystemUtil> systemUtilProvider) {
    return proxyProvideImageLoader(module, metricsProvider.get(), systemUtilProvider.get());
  }

  public static ApplicationModule_ProvideImageLoaderFactory create(ApplicationModule module,
      Provider<Metrics> metricsProvider, Provider<SystemUtil> systemUtilProvider) {
    return new ApplicationModule_ProvideImageLoaderFactory(module, metricsProvider, systemUtilProvider);
  }

  public static ImageLoader proxyProvideImageLoader(ApplicationModule instance, Metrics metrics,
      SystemUtil systemUtil) {
    // A null result becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideImageLoader(metrics, systemUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
