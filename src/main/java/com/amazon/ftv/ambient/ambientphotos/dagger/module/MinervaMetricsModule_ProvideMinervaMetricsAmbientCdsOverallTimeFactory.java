/*
 * Exposes the module's Cds overall-time MinervaMetrics as a Dagger Factory. It stores the module
 * with providers for the logger, the metrics writer and the sampling-rate controller provider.
 * get() resolves those three and hands them to the static helper, which forwards them unchanged to
 * the module's provide method.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Factory lets the graph request this metric by type alone, while the actual
 * construction stays inside MinervaMetricsModule.
 */
public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallTimeFactory
    implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  /**
   * No null checks are made here; a null provider only surfaces later, as a NullPointerException
   * when get() dereferences it.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallTimeFactory(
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
   * Every call queries the providers again and calls the module again, so whether repeated calls
   * yield one shared metrics object is decided outside this class.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientCdsOverallTime(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallTimeFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallTimeFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Argument order must match the module method: logger, writer, then controller provider.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientCdsOverallTime(
      MinervaMetricsModule module,
      Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return module.provideMinervaMetricsAmbientCdsOverallTime(
        logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
