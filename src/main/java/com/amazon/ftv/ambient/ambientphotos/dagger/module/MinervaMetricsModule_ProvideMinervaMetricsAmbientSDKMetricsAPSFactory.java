/*
 * Supplies a MinervaMetrics object for the APS stream by passing work to
 * MinervaMetricsModule.provideMinervaMetricsAmbientSDKMetricsAPS. Construction stores the module
 * and two providers. Each get call pulls a Logger and a MinervaMetricsWriter from those providers
 * and hands them to the static helper, which calls the module method.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsAPSFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsAPSFactory(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  /**
   * Both providers are resolved again on every call and no result is kept here. Whether callers
   * share one MinervaMetrics therefore depends on the module method and on how the providers are
   * scoped.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientSDKMetricsAPS(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsAPSFactory create(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsAPSFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /**
   * Lets code that already holds a Logger and a writer reach the module method without a factory
   * instance. A null instance fails here with a NullPointerException.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientSDKMetricsAPS(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsAmbientSDKMetricsAPS(logger, minervaMetricsWriter);
  }
}
