/*
 * Builds the MinervaMetrics used for remote config sync attempts by handing a logger and a metrics
 * writer to MinervaMetricsModule. get() takes one value from each stored provider and passes them,
 * with the stored module, to the static provide method, which calls the module's method of the
 * same name. create() and the constructor only store their arguments, so nothing is resolved until
 * get() runs.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncAttemptedFactory implements Factory<MinervaMetrics> {
  /**
   * Held directly rather than through a Provider, so every get() call reaches the same module
   * object.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncAttemptedFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    // No argument is checked for null here; a null provider only fails with a NullPointerException
    // when get() dereferences it.
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsRemoteConfigSyncAttempted(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncAttemptedFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncAttemptedFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  public static MinervaMetrics provideMinervaMetricsRemoteConfigSyncAttempted(
      MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsRemoteConfigSyncAttempted(logger, minervaMetricsWriter);
  }
}
