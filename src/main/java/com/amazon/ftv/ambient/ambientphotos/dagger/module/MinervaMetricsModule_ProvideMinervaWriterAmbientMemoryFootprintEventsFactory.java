/*
 * Builds the MinervaMetricsWriter that the module's
 * provideMinervaWriterAmbientMemoryFootprintEvents returns, behind Dagger's Factory interface. The
 * module and five providers are fixed at construction. Each get() pulls a value from every
 * provider (client, app version dimension provider, ArcusDimensionValidator, Logger, Boolean flag)
 * and forwards them all through the static provideMinervaWriterAmbientMemoryFootprintEvents. That
 * static method also serves callers that already hold the values. No field changes after the
 * constructor, and nothing is cached.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientMemoryFootprintEventsFactory implements Factory<MinervaMetricsWriter> {
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * This provider returns a boxed Boolean that get() converts to a primitive boolean, so a null
   * value throws a NullPointerException and the module method never runs.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  /**
   * No provider is called during construction, so a dependency that cannot yet be built only fails
   * when get() runs.
   */
  public MinervaMetricsModule_ProvideMinervaWriterAmbientMemoryFootprintEventsFactory(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  /**
   * Each call asks all five providers again, left to right. An exception from one stops the later
   * ones and skips the module call. Whether the writer is fresh each time depends on the module
   * method.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientMemoryFootprintEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientMemoryFootprintEventsFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientMemoryFootprintEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  /**
   * Passes its arguments to the module as they are, with no checks of its own. A null instance
   * throws a NullPointerException here.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientMemoryFootprintEvents(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator, Logger logger, boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientMemoryFootprintEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
