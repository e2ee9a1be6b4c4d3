/*
 * Gives Dagger the MinervaMetrics that MinervaMetricsModule builds for the CDS overall-error
 * binding. Construction captures the module and providers for a logger, a writer and an
 * ArcusSamplingRateControllerProvider. Each get() resolves those providers in argument order and
 * forwards the results, through the static proxy, to the module method. The factory caches
 * nothing, so each get() call re-resolves the dependencies and asks the module again.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallErrorFactory implements Factory<MinervaMetrics> {
  /**
   * Owns how the returned object is built through provideMinervaMetricsAmbientCdsOverallError;
   * this factory only supplies its arguments.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Its get() returns an ArcusSamplingRateControllerProvider object, which is what the module
   * method receives in place of this Provider.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallErrorFactory(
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
    // Three provider lookups per call, in order logger, writer,
    // ArcusSamplingRateControllerProvider, before the module method runs.
    return provideMinervaMetricsAmbientCdsOverallError(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallErrorFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    // Identical in effect to the constructor; arguments are stored without validation.
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallErrorFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /** Proxies {@link MinervaMetricsModule#provideMinervaMetricsAmbientCdsOverallError} */
  public static MinervaMetrics provideMinervaMetricsAmbientCdsOverallError(
      MinervaMetricsModule instance,
      Logger logger,
      MinervaMetricsWriter metricWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    // Calls the module directly with already-resolved dependencies, for callers that need neither
    // a factory nor providers.
    return instance.provideMinervaMetricsAmbientCdsOverallError(
        logger, metricWriter, arcusSamplingRateControllerProvider);
  }
}
