/*
 * Supplies the module's cloud-service-events MinervaMetrics to Dagger. Unlike the other factories
 * here, it needs only a Logger and a MinervaMetricsWriter, with no sampling-rate controller
 * provider. get() resolves both and passes them through the static helper to the module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientCloudServiceEventsFactory
    implements Factory<MinervaMetrics> {
  /**
   * The same module instance is used for every request from this factory.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientCloudServiceEventsFactory(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  /**
   * The logger is resolved before the writer. Nothing is cached, so each call queries both
   * providers again and calls the module again.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientCloudServiceEvents(
        module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientCloudServiceEventsFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientCloudServiceEventsFactory(
        module, loggerProvider, minervaMetricsWriterProvider);
  }

  /**
   * Takes only two dependencies, so its signature differs from the other provide helpers shown
   * alongside it.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientCloudServiceEvents(
      MinervaMetricsModule module,
      Logger logger,
      MinervaMetricsWriter minervaMetricsWriter) {
    return module.provideMinervaMetricsAmbientCloudServiceEvents(logger, minervaMetricsWriter);
  }
}
