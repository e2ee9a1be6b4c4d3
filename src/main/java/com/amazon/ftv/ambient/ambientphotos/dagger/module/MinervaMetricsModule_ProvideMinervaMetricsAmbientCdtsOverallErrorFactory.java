/*
 * Bridges the module's Cdts overall-error MinervaMetrics into Dagger. The constructor or create()
 * captures the module and three providers. Each later get() fetches a Logger, a
 * MinervaMetricsWriter and an ArcusSamplingRateControllerProvider and delegates to the module
 * through the static provide method, which does no work of its own.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallErrorFactory
    implements Factory<MinervaMetrics> {
  /**
   * The module is fixed at construction and shared by all get() calls on this factory.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallErrorFactory(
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
   * Providers are evaluated left to right before the module runs. An exception from any of them
   * aborts the call before a metrics object is built here.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientCdtsOverallError(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same four arguments.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallErrorFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallErrorFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Pure pass-through: the result, including any null or exception, is whatever the module's
   * provide method returns or throws.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientCdtsOverallError(
      MinervaMetricsModule module,
      Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return module.provideMinervaMetricsAmbientCdtsOverallError(
        logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
