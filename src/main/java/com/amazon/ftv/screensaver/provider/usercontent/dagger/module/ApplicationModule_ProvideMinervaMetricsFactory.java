/*
 * Supplies a Metrics from ApplicationModule.provideMinervaMetrics, which takes no inputs, so
 * unlike the factory that combines two metrics sources, this one resolves without any other
 * binding. The chain from get() to provideInstance to proxyProvideMinervaMetrics ends in a null
 * check that throws NullPointerException.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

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
    return provideInstance(module);
  }

  public static Metrics provideInstance(ApplicationModule module) {
    return proxyProvideMinervaMetrics(module);
  }

  public static ApplicationModule_ProvideMinervaMetricsFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMinervaMetricsFactory(module);
  }

  public static Metrics proxyProvideMinervaMetrics(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideMinervaMetrics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
