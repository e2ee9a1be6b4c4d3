/*
 * Supplies the MinervaMetrics for thermal-state-exceeded events, built by MinervaMetricsModule
 * from a logger, a metrics writer and an ArcusSamplingRateControllerProvider. Unlike a factory
 * with only a logger and a writer, this one carries a third provider, so the module method and the
 * static provide method both take three values. get() resolves the three providers in declaration
 * order and passes them, with the stored module, through the static method to the module. The
 * constructor and create() only store references.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsThermalStateExceededFactory implements Factory<MinervaMetrics> {
  /**
   * Stored directly, so every call uses this one module.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * The outer Provider is unwrapped in get(); the ArcusSamplingRateControllerProvider it yields is
   * handed to the module as an object, not resolved further here.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  /**
   * Fields are assigned without null checks; a null provider fails only when get() uses it.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsThermalStateExceededFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsThermalStateExceeded(module, loggerProvider.get(), minervaMetricsWriterProvider.get(), arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsThermalStateExceededFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsThermalStateExceededFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Argument order must match the module method's signature: logger, writer, then the sampling
   * controller provider.
   */
  public static MinervaMetrics provideMinervaMetricsThermalStateExceeded(
      MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return instance.provideMinervaMetricsThermalStateExceeded(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
