/*
 * Supplies DefaultImageLoader by pulling a MetricsHelper from its provider and passing it to
 * ApplicationModule.provideImageLoader, which constructs a new loader. The static
 * provideImageLoader throws NullPointerException if the module returns null.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.glide.DefaultImageLoader;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideImageLoaderFactory
    implements Factory<DefaultImageLoader> {
  private final ApplicationModule module;

  private final Provider<MetricsHelper> metricsHelperProvider;

  public ApplicationModule_ProvideImageLoaderFactory(
      ApplicationModule module, Provider<MetricsHelper> metricsHelperProvider) {
    this.module = module;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public DefaultImageLoader get() {
    // The helper is resolved on every get(), so successive loaders share a MetricsHelper only if
    // the provider returns the same one.
    return provideImageLoader(module, metricsHelperProvider.get());
  }

  public static ApplicationModule_ProvideImageLoaderFactory create(
      ApplicationModule module, Provider<MetricsHelper> metricsHelperProvider) {
    return new ApplicationModule_ProvideImageLoaderFactory(module, metricsHelperProvider);
  }

  public static DefaultImageLoader provideImageLoader(
      ApplicationModule instance, MetricsHelper metricsHelper) {
    return Preconditions.checkNotNull(
        instance.provideImageLoader(metricsHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
