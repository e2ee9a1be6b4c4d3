/*
 * Factory for MultiDestinationMetrics. get() calls the static provideMetrics, which returns the
 * object from the module's ScreensaverContext.getMultiDestinationMetrics and throws
 * NullPointerException when that is null. The context is asked again on every call, since nothing
 * is cached here.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.metrics.MultiDestinationMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMetricsFactory
    implements Factory<MultiDestinationMetrics> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMetricsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MultiDestinationMetrics get() {
    return provideMetrics(module);
  }

  public static ApplicationModule_ProvideMetricsFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMetricsFactory(module);
  }

  public static MultiDestinationMetrics provideMetrics(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMetrics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
