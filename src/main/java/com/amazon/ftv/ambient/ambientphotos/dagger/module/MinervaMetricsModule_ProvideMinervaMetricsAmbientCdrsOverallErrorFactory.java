/*
 * Supplies Dagger with the MinervaMetrics that MinervaMetricsModule builds for the CDRS
 * overall-error binding. The module and three providers (logger, writer,
 * ArcusSamplingRateControllerProvider) are captured once in final fields. Each get() resolves the
 * providers and passes their results, through the static proxy, to the module. Nothing is cached,
 * so a second get() repeats the resolution and the module call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallErrorFactory implements Factory<MinervaMetrics> {
  /**
   * Its provideMinervaMetricsAmbientCdrsOverallError method builds the object; this class adds no
   * configuration.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Yields the ArcusSamplingRateControllerProvider object that the module receives; this Provider
   * itself never reaches the module.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallErrorFactory(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  @Override
  public MinervaMetrics get() {
    // Each of the three providers is asked once per call, in argument order from logger to
    // ArcusSamplingRateControllerProvider.
    return provideMinervaMetricsAmbientCdrsOverallError(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallErrorFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    // Equivalent to the constructor; no argument is validated here.
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallErrorFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /** Proxies {@link MinervaMetricsModule#provideMinervaMetricsAmbientCdrsOverallError} */
  public static MinervaMetrics provideMinervaMetricsAmbientCdrsOverallError(
      MinervaMetricsModule instance,
      Logger logger,
      MinervaMetricsWriter metricWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    // Callers holding resolved dependencies can use this to build the object directly, skipping
    // factory creation.
    return instance.provideMinervaMetricsAmbientCdrsOverallError(
        logger, metricWriter, arcusSamplingRateControllerProvider);
  }
}
