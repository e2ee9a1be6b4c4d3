/*
 * Produces the DPS MinervaMetrics instance. It keeps a MinervaMetricsModule plus providers for a
 * Logger and a MinervaMetricsWriter. When get is called, both providers are queried and their
 * results are passed, with the module, to the static helper, which returns whatever the module's
 * provideMinervaMetricsAmbientSDKMetricsDPS yields.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsDPSFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsDPSFactory(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  /**
   * No memoisation happens here, so two calls may return different objects unless the module or
   * provider scoping makes them the same.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientSDKMetricsDPS(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  /**
   * Equivalent to calling the constructor, giving a static entry point that takes the same three
   * arguments in the same order.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsDPSFactory create(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsDPSFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /**
   * The helper does no validation or transformation; it hands the already resolved dependencies
   * straight to the module's instance method.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientSDKMetricsDPS(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsAmbientSDKMetricsDPS(logger, minervaMetricsWriter);
  }
}
