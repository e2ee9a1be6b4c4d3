/*
 * Hands out the OneLens MinervaMetrics by wrapping
 * MinervaMetricsModule.provideMinervaMetricsAmbientSDKMetricsOneLens in a Factory. The module and
 * the Logger and MinervaMetricsWriter providers are fixed at construction. Each get call resolves
 * the Logger first, then the writer, and routes both through the static helper into the module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsOneLensFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Stores references only; the providers are not invoked until get runs, so constructing this
   * class triggers no work in the dependencies.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsOneLensFactory(MinervaMetricsModule module,
      Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  /**
   * A fresh lookup on both providers happens for every call, because the factory keeps no field
   * for a previous MinervaMetrics.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientSDKMetricsOneLens(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsOneLensFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsOneLensFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /**
   * Static so the module method can be reached with dependencies already in hand. A null instance
   * raises a NullPointerException here.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientSDKMetricsOneLens(MinervaMetricsModule instance, Logger logger,
      MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsAmbientSDKMetricsOneLens(logger, minervaMetricsWriter);
  }
}
