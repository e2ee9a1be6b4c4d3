/*
 * Produces the MinervaMetrics for remote config syncs that were performed, built by
 * MinervaMetricsModule from a logger and a MinervaMetricsWriter. The constructor and create() just
 * keep the module and the two providers. Each get() resolves both providers and then goes through
 * the static method, which forwards to the module. Callers that already hold a logger and writer
 * can call the static method directly and skip the providers.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncPerformedFactory implements Factory<MinervaMetrics> {
  /**
   * Stored as a plain reference, so all calls share this one module instance.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncPerformedFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsRemoteConfigSyncPerformed(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncPerformedFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncPerformedFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /**
   * Applies no logic of its own: the result is exactly what the module method returns.
   */
  public static MinervaMetrics provideMinervaMetricsRemoteConfigSyncPerformed(
      MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsRemoteConfigSyncPerformed(logger, minervaMetricsWriter);
  }
}
