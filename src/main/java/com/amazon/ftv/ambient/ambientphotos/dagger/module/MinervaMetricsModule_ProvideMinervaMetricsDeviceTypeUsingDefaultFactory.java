/*
 * Supplies a MinervaMetrics value built by
 * MinervaMetricsModule.provideMinervaMetricsDeviceTypeUsingDefault from a logger and a metrics
 * writer. create builds the factory from the module and two Providers, and get resolves both
 * Providers and passes them through the static method to the module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsDeviceTypeUsingDefaultFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsDeviceTypeUsingDefaultFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  @Override
  public MinervaMetrics get() {
    // The logger Provider is resolved before the writer Provider, and both are asked on every get.
    // No value is kept between calls.
    return provideMinervaMetricsDeviceTypeUsingDefault(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsDeviceTypeUsingDefaultFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsDeviceTypeUsingDefaultFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  public static MinervaMetrics provideMinervaMetricsDeviceTypeUsingDefault(
      MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
    // The result is not null-checked, so a null returned by the module passes straight through.
    return instance.provideMinervaMetricsDeviceTypeUsingDefault(logger, minervaMetricsWriter);
  }
}
