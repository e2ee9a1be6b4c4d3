/*
 * Returns to Dagger the MinervaMetrics that MinervaMetricsModule creates for the CDRS
 * overall-success binding. The constructor fixes the module and the providers for a logger, a
 * writer and an ArcusSamplingRateControllerProvider. On get() those providers are resolved in
 * argument order and forwarded, through the static proxy, to the module method. No instance is
 * stored, so every get() invocation calls the module again.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallSuccessFactory implements Factory<MinervaMetrics> {
  /**
   * Module that actually builds the returned object through
   * provideMinervaMetricsAmbientCdrsOverallSuccess; held final.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Wraps the ArcusSamplingRateControllerProvider dependency; the module method receives the
   * object this Provider returns, not the Provider.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallSuccessFactory(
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
    // Logger, writer and ArcusSamplingRateControllerProvider are fetched in that order, freshly on
    // each call, before the module is invoked.
    return provideMinervaMetricsAmbientCdrsOverallSuccess(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallSuccessFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    // Matches the constructor and stores its four arguments without checking them for null.
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallSuccessFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /** Proxies {@link MinervaMetricsModule#provideMinervaMetricsAmbientCdrsOverallSuccess} */
  public static MinervaMetrics provideMinervaMetricsAmbientCdrsOverallSuccess(
      MinervaMetricsModule instance,
      Logger logger,
      MinervaMetricsWriter metricWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    // Gives code that already has a logger, a writer and an ArcusSamplingRateControllerProvider
    // direct access to the module method without providers.
    return instance.provideMinervaMetricsAmbientCdrsOverallSuccess(
        logger, metricWriter, arcusSamplingRateControllerProvider);
  }
}
