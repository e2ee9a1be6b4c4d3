/*
 * Exposes the module's Dps overall-time MinervaMetrics as a Dagger Factory. It keeps the module
 * plus providers for Logger, MinervaMetricsWriter and ArcusSamplingRateControllerProvider. It
 * resolves those on every get() and routes them through the static helper into the module's method
 * of the same name.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallTimeFactory
    implements Factory<MinervaMetrics> {
  /**
   * Held directly, so all requests reach the single module instance given at construction.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallTimeFactory(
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
   * Calls the logger provider, then the writer provider, then the controller provider, then the
   * module. An exception at any step skips the rest, and no result is kept between calls.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientDpsOverallTime(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  /**
   * Same effect as the constructor; returns a new factory on every call.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallTimeFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallTimeFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Static, so code already holding the three dependencies can obtain the metric without building
   * a factory.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientDpsOverallTime(
      MinervaMetricsModule module,
      Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return module.provideMinervaMetricsAmbientDpsOverallTime(
        logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
