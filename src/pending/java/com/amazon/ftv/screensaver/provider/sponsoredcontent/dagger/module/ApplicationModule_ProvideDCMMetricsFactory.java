/*
 * Supplies DCMMetrics to Dagger by calling ApplicationModule.provideDCMMetrics on each get(), with
 * no arguments and no caching in this class.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.metrics.DCMMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDCMMetricsFactory implements Factory<DCMMetrics> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDCMMetricsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DCMMetrics get() {
    return provideDCMMetrics(module);
  }

  public static ApplicationModule_ProvideDCMMetricsFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDCMMetricsFactory(module);
  }

  public static DCMMetrics provideDCMMetrics(ApplicationModule instance) {
    // A null from the module fails here with a NullPointerException carrying this message, rather
    // than reaching the injection site.
    return Preconditions.checkNotNull(instance.provideDCMMetrics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
