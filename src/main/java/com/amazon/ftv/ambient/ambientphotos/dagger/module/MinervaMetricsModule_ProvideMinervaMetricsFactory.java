/*
 * Builds a MinervaMetrics value from two other MinervaMetrics values plus a logger, by passing
 * them to MinervaMetricsModule.provideMinervaMetrics. get resolves all three Providers and calls
 * the static method. That method requires the module to return a non-null object.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetrics> minervaMetricsProvider;

  /**
   * The second MinervaMetrics input. Both MinervaMetrics inputs are resolved on each get and
   * passed to the module, which decides how to use them.
   */
  private final Provider<MinervaMetrics> minervaMetricsAdultProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsFactory(MinervaMetricsModule module,
      Provider<Logger> loggerProvider, Provider<MinervaMetrics> minervaMetricsProvider,
      Provider<MinervaMetrics> minervaMetricsAdultProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsProvider = minervaMetricsProvider;
    this.minervaMetricsAdultProvider = minervaMetricsAdultProvider;
  }

  @Override
  public MinervaMetrics get() {
    // Arguments are resolved left to right: logger first, then minervaMetricsProvider, then
    // minervaMetricsAdultProvider. Each call repeats all three lookups.
    return provideMinervaMetrics(module, loggerProvider.get(), minervaMetricsProvider.get(), minervaMetricsAdultProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsFactory create(MinervaMetricsModule module,
      Provider<Logger> loggerProvider, Provider<MinervaMetrics> minervaMetricsProvider,
      Provider<MinervaMetrics> minervaMetricsAdultProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsFactory(module, loggerProvider, minervaMetricsProvider, minervaMetricsAdultProvider);
  }

  public static MinervaMetrics provideMinervaMetrics(MinervaMetricsModule instance, Logger logger,
      MinervaMetrics minervaMetrics, MinervaMetrics minervaMetricsAdult) {
    // checkNotNull throws a NullPointerException with the given message if the module returns
    // null; otherwise it returns the same object.
    return Preconditions.checkNotNull(instance.provideMinervaMetrics(logger, minervaMetrics, minervaMetricsAdult), "Cannot return null from a non-@Nullable @Provides method");
  }
}
