/*
 * Hands Dagger a MinervaMetrics instance for session length by delegating to the module's
 * provideMinervaMetricSessionLength. The module and three dependency providers are fixed at
 * construction. get() resolves the providers and calls the static helper, which forwards to the
 * module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricSessionLengthFactory implements Factory<MinervaMetrics> {
  /**
   * Holds the module instance; every get() calls into it.
   */
  private final MinervaMetricsModule module;

  /**
   * Providers are resolved only inside get(), not at construction, so dependencies are looked up
   * each time a value is requested.
   */
  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricSessionLengthFactory(MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  /**
   * Java evaluates arguments left to right, so the logger provider is queried before the writer
   * and the controller provider; nothing is stored between calls.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricSessionLength(module, loggerProvider.get(), minervaMetricsWriterProvider.get(), arcusSamplingRateControllerProvider.get());
  }

  /**
   * Same as the constructor; lets callers build this factory through a static call.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricSessionLengthFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricSessionLengthFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Pure forwarding: whatever the module method returns or throws reaches the caller unchanged.
   */
  public static MinervaMetrics provideMinervaMetricSessionLength(
      MinervaMetricsModule instance, Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return instance.provideMinervaMetricSessionLength(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
