/*
 * Supplies a MinervaMetrics object to Dagger's object graph by calling the module's
 * provideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPss method. The constructor or create stores
 * the module and three providers. Each get() then asks every provider for a value and passes the
 * results, with the module, to the static helper, which makes the module call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPssFactory implements Factory<MinervaMetrics> {
  /**
   * Holds the module whose instance method builds the metrics object; it is set once and reused
   * for every get().
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPssFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  /**
   * Keeps no result of its own. Each call pulls the logger, the writer and the sampling-rate
   * controller provider from their providers in that order and runs the module method again.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPss(module, loggerProvider.get(), minervaMetricsWriterProvider.get(), arcusSamplingRateControllerProvider.get());
  }

  /**
   * Static factory method equal to the constructor; it adds no checks on its arguments.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPssFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPssFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Lets callers that already hold the three dependencies reach the module method without building
   * a factory; get() routes through it too.
   */
  public static MinervaMetrics provideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPss(
      MinervaMetricsModule instance, Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return instance.provideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPss(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
