/*
 * Produces for Dagger the MinervaMetrics that MinervaMetricsModule returns for the APS
 * overall-success binding. The module and the providers for a logger, a writer and an
 * ArcusSamplingRateControllerProvider are fixed at construction. Each get() resolves all three
 * providers and forwards them, through the static proxy, to the module method. There is no stored
 * result, so each get() call invokes the module once more.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallSuccessFactory
    implements Factory<MinervaMetrics> {
  /**
   * Module whose provideMinervaMetricsAmbientApsOverallSuccess method builds the returned object;
   * kept final for the factory's lifetime.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * A Provider whose get() yields an ArcusSamplingRateControllerProvider object; only that
   * resolved object is handed to the module.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallSuccessFactory(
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
    // Providers are queried in argument order on every call; reordering them changes which
    // provider runs first if they have side effects.
    return provideMinervaMetricsAmbientApsOverallSuccess(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallSuccessFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    // Same result as the constructor; no null checks, so a missing provider surfaces only when
    // get() runs.
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallSuccessFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /** Proxies {@link MinervaMetricsModule#provideMinervaMetricsAmbientApsOverallSuccess} */
  public static MinervaMetrics provideMinervaMetricsAmbientApsOverallSuccess(
      MinervaMetricsModule instance,
      Logger logger,
      MinervaMetricsWriter metricWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    // Usable by callers that already hold a logger, a writer and an
    // ArcusSamplingRateControllerProvider and do not need a factory.
    return instance.provideMinervaMetricsAmbientApsOverallSuccess(
        logger, metricWriter, arcusSamplingRateControllerProvider);
  }
}
