/*
 * Builds the MinervaMetrics used for CDS metrics by pairing a stored MinervaMetricsModule with a
 * Logger provider and a MinervaMetricsWriter provider. As a Dagger Factory it exposes get, which
 * resolves both dependencies and forwards them through the static helper to
 * provideMinervaMetricsAmbientSDKMetricsCDS on the module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsCDSFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Nothing is null-checked here. A null module or provider only shows up as a
   * NullPointerException once get or the helper runs.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsCDSFactory(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  /**
   * Java evaluates arguments left to right, so the Logger is obtained before the writer. Each call
   * repeats both lookups because this class caches nothing.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientSDKMetricsCDS(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsCDSFactory create(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsCDSFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /**
   * Pure delegation to the module, so any configuration of the returned metrics object happens
   * inside provideMinervaMetricsAmbientSDKMetricsCDS.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientSDKMetricsCDS(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsAmbientSDKMetricsCDS(logger, minervaMetricsWriter);
  }
}
