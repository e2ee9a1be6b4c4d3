/*
 * Serves Dagger the MinervaMetrics that MinervaMetricsModule builds for the ambient app-latency
 * events binding. The constructor stores the module and two providers. Each get() resolves a
 * Logger and a MinervaMetricsWriter, then passes them through the static proxy to the module. The
 * factory holds no instance of its own, so every get() reaches the module method again.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientAppLatencyEventsFactory implements Factory<MinervaMetrics> {
  /**
   * Decides how the returned object is built; this factory never builds one itself.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientAppLatencyEventsFactory(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  @Override
  public MinervaMetrics get() {
    // Both providers are queried on every call, logger first, because arguments are evaluated left
    // to right.
    return provideMinervaMetricsAmbientAppLatencyEvents(
        module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientAppLatencyEventsFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    // Equivalent to the public constructor; inputs are stored as given, without null checks.
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientAppLatencyEventsFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /** Proxies {@link MinervaMetricsModule#provideMinervaMetricsAmbientAppLatencyEvents} */
  public static MinervaMetrics provideMinervaMetricsAmbientAppLatencyEvents(
      MinervaMetricsModule instance,
      Logger logger,
      MinervaMetricsWriter metricWriter) {
    // Static route to the module method for callers that already hold resolved dependencies,
    // bypassing the providers entirely.
    return instance.provideMinervaMetricsAmbientAppLatencyEvents(logger, metricWriter);
  }
}
