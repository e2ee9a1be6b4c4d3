/*
 * Supplies the storage-available-megabytes MinervaMetrics object by forwarding to the module's
 * matching method. Construction only records the module and three providers. The work happens in
 * get(), which fetches the logger, metrics writer and sampling-rate controller provider and hands
 * them to the static helper that invokes the module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricStorageAvailableMegabytesFactory implements Factory<MinervaMetrics> {
  /**
   * The module is fixed for the factory's lifetime; using a different module means building a new
   * factory.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Supplies the third module argument; its value is fetched anew on each get().
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricStorageAvailableMegabytesFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  /**
   * No result is kept here, so repeated calls each invoke the module method again with freshly
   * fetched dependencies.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricStorageAvailableMegabytes(module, loggerProvider.get(), minervaMetricsWriterProvider.get(), arcusSamplingRateControllerProvider.get());
  }

  /**
   * Static alternative to the constructor with identical parameters and no extra logic.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricStorageAvailableMegabytesFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricStorageAvailableMegabytesFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Static entry point taking already-resolved values, for callers that bypass the providers; it
   * returns the module's result directly.
   */
  public static MinervaMetrics provideMinervaMetricStorageAvailableMegabytes(
      MinervaMetricsModule instance, Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return instance.provideMinervaMetricStorageAvailableMegabytes(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
