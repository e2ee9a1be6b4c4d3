/*
 * Dagger factory that obtains DCMMetrics by calling provideDcmMetrics on the module each time get
 * is called, keeping nothing between calls, and refuses a null result.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.framework.metrics.DCMMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDcmMetricsFactory implements Factory<DCMMetrics> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDcmMetricsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DCMMetrics get() {
    // Delegates to the static path so callers without a factory instance get the same null check.
    return provideInstance(module);
  }

  public static DCMMetrics provideInstance(ApplicationModule module) {
    return proxyProvideDcmMetrics(module);
  }

  public static ApplicationModule_ProvideDcmMetricsFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDcmMetricsFactory(module);
  }

  public static DCMMetrics proxyProvideDcmMetrics(ApplicationModule instance) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideDcmMetrics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
