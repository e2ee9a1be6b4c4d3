/*
 * Produces the Metrics binding by passing a BIMetrics and a second Metrics, held in
 * minervaMetricsProvider, to ApplicationModule.provideMetrics. get() forwards to provideInstance,
 * which resolves BIMetrics first and then the other Metrics. It then calls proxyProvideMetrics for
 * the module call and the null check.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.framework.metrics.BIMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMetricsFactory implements Factory<Metrics> {
  private final ApplicationModule module;

  private final Provider<BIMetrics> biMetricsProvider;

  /**
   * This provider must not lead back to this factory, because get() would then call itself without
   * end. ApplicationModule_ProvideMinervaMetricsFactory in this package yields a Metrics that
   * needs no inputs.
   */
  private final Provider<Metrics> minervaMetricsProvider;

  public ApplicationModule_ProvideMetricsFactory(ApplicationModule module,
      Provider<BIMetrics> biMetricsProvider, Provider<Metrics> minervaMetricsProvider) {
    this.module = module;
    this.biMetricsProvider = biMetricsProvider;
    this.minervaMetricsProvider = minervaMetricsProvider;
  }

  @Override
  public Metrics get() {
    return provideInstance(module, biMetricsProvider, minervaMetricsProvider);
  }

  public static Metrics provideInstance(ApplicationModule module,
      Provider<BIMetrics> biMetricsProvider, Provider<Metrics> minervaMetricsProvider) {
    return proxyProvideMetrics(module, biMetricsProvider.get(), minervaMetricsProvider.get());
  }

  public static ApplicationModule_ProvideMetricsFactory create(ApplicationModule module,
      Provider<BIMetrics> biMetricsProvider, Provider<Metrics> minervaMetricsProvider) {
    return new ApplicationModule_ProvideMetricsFactory(module, biMetricsProvider, minervaMetricsProvider);
  }

  public static Metrics proxyProvideMetrics(ApplicationModule instance, BIMetrics biMetrics,
      Metrics minervaMetrics) {
    return Preconditions.checkNotNull(instance.provideMetrics(biMetrics, minervaMetrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
