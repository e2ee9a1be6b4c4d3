/*
 * Supplies the MinervaMetrics for skipped remote config syncs by calling MinervaMetricsModule with
 * a logger and a metrics writer. The module is stored as is, while the logger and writer are held
 * as providers and resolved only inside get(). get() hands the resolved values to the static
 * provide method, and that method forwards them to the module instance.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncSkippedFactory implements Factory<MinervaMetrics> {
  /**
   * Kept as a direct reference, unlike the other two fields, so it is never looked up again.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncSkippedFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsRemoteConfigSyncSkipped(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncSkippedFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncSkippedFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /**
   * Shares one path with get(): any change to how the module is called belongs here so both entry
   * points stay in step.
   */
  public static MinervaMetrics provideMinervaMetricsRemoteConfigSyncSkipped(
      MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsRemoteConfigSyncSkipped(logger, minervaMetricsWriter);
  }
}
