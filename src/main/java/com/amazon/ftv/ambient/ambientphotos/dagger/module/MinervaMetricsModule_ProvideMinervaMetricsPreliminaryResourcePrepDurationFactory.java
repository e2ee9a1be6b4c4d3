/*
 * Supplies a MinervaMetrics value for the PreliminaryResourcePrepDuration binding. It takes a
 * logger, a metrics writer and an ArcusSamplingRateControllerProvider from their Providers and
 * passes them to the module method of the same name. create stores the module and the three
 * Providers, and get resolves them and calls the static method, which makes the module call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsPreliminaryResourcePrepDurationFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Kept as a Provider so the controller provider is fetched only when get runs, not when the
   * factory is created.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsPreliminaryResourcePrepDurationFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  @Override
  public MinervaMetrics get() {
    // Every call resolves the logger, the writer and the controller provider in that order and
    // calls the module again. Nothing here caches the result.
    return provideMinervaMetricsPreliminaryResourcePrepDuration(module, loggerProvider.get(), minervaMetricsWriterProvider.get(), arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsPreliminaryResourcePrepDurationFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsPreliminaryResourcePrepDurationFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  public static MinervaMetrics provideMinervaMetricsPreliminaryResourcePrepDuration(
      MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    // There is no null check on the module's return value, so whatever the module returns, null
    // included, is handed back unchanged.
    return instance.provideMinervaMetricsPreliminaryResourcePrepDuration(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
