/*
 * Wires the module's Dps overall-error MinervaMetrics into Dagger. The factory stores the module
 * and providers for the logger, the metrics writer and the ArcusSamplingRateControllerProvider.
 * get() resolves all three and delegates through the static helper to the module method with the
 * matching name.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Factory so the graph can obtain this metric by type, keeping construction details
 * inside the module.
 */
public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallErrorFactory
    implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Consulted only during get(), never at construction.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallErrorFactory(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  /**
   * Each call queries the providers again, in argument order, before calling the module. An
   * exception from any provider stops the call before the module runs.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientDpsOverallError(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  /**
   * Static alternative to the constructor. Arguments are stored as given, with no null checks, so
   * a null provider fails only when get() runs.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallErrorFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallErrorFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  public static MinervaMetrics provideMinervaMetricsAmbientDpsOverallError(
      MinervaMetricsModule module,
      Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return module.provideMinervaMetricsAmbientDpsOverallError(
        logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
