/*
 * Factory for Metrics. get() calls the static provideMinervaMetrics, which returns the object from
 * the held context's getMinervaMetrics and throws NullPointerException if that is null.
 * provideBIMetrics calls the same getter on the context it is given, to build its recorder.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.metrics.Metrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMinervaMetricsFactory implements Factory<Metrics> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMinervaMetricsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Metrics get() {
    return provideMinervaMetrics(module);
  }

  public static ApplicationModule_ProvideMinervaMetricsFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMinervaMetricsFactory(module);
  }

  public static Metrics provideMinervaMetrics(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMinervaMetrics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
