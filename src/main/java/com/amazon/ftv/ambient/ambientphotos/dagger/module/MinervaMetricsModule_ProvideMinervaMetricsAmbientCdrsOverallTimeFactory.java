/*
 * Builds, on Dagger's request, the MinervaMetrics that MinervaMetricsModule returns for the CDRS
 * overall-time binding. The module and providers for a logger, a writer and an
 * ArcusSamplingRateControllerProvider are set once at construction. Each get() resolves the three
 * providers and calls the module through the static proxy. Since no result is retained, each get()
 * yields whatever the module method returns on that call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallTimeFactory
    implements Factory<MinervaMetrics> {
  /**
   * The module's provideMinervaMetricsAmbientCdrsOverallTime method decides the configuration of
   * the returned object.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Provides the ArcusSamplingRateControllerProvider object on each get(); that object, not this
   * Provider, is passed to the module.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallTimeFactory(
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
    // Arguments are evaluated left to right, so the providers run logger first,
    // ArcusSamplingRateControllerProvider last, on every call.
    return provideMinervaMetricsAmbientCdrsOverallTime(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallTimeFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    // Same as the constructor; the four arguments are kept as given, unchecked.
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallTimeFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /** Proxies {@link MinervaMetricsModule#provideMinervaMetricsAmbientCdrsOverallTime} */
  public static MinervaMetrics provideMinervaMetricsAmbientCdrsOverallTime(
      MinervaMetricsModule instance,
      Logger logger,
      MinervaMetricsWriter metricWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    // Lets callers that already hold all three resolved dependencies get the object without a
    // factory instance.
    return instance.provideMinervaMetricsAmbientCdrsOverallTime(
        logger, metricWriter, arcusSamplingRateControllerProvider);
  }
}
