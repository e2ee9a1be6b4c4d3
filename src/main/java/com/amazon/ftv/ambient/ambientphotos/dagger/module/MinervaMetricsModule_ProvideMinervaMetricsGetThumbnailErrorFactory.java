/*
 * Supplies a MinervaMetrics value built by
 * MinervaMetricsModule.provideMinervaMetricsGetThumbnailError from a logger and a metrics writer.
 * create stores the module and two Providers, and get resolves both on demand and forwards them
 * through the static method.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsGetThumbnailErrorFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsGetThumbnailErrorFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  @Override
  public MinervaMetrics get() {
    // Logger first, then writer; both Providers are asked again on every call, and no result is
    // kept.
    return provideMinervaMetricsGetThumbnailError(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsGetThumbnailErrorFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsGetThumbnailErrorFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  public static MinervaMetrics provideMinervaMetricsGetThumbnailError(MinervaMetricsModule instance,
      Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
    // The module's value is returned as it is, with no null check, so a null reaches the caller.
    return instance.provideMinervaMetricsGetThumbnailError(logger, minervaMetricsWriter);
  }
}
