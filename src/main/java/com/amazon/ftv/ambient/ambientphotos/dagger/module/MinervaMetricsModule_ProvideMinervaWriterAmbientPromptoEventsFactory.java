/*
 * Produces a MinervaMetricsWriter via the module's provideMinervaWriterAmbientPromptoEvents,
 * wrapped in Dagger's Factory interface. The constructor or create records the module and five
 * providers. On each get(), the client, AppVersionDimensionProvider, ArcusDimensionValidator,
 * Logger and a Boolean flag are taken from their providers and passed through the static
 * provideMinervaWriterAmbientPromptoEvents to the module. Code that already has these values can
 * call the static method itself. Only the constructor assigns the fields, and no result is stored.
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
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientPromptoEventsFactory implements Factory<MinervaMetricsWriter> {
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The Boolean it returns is unboxed for the module's boolean parameter, so a null value raises a
   * NullPointerException inside get().
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  /**
   * Assigns fields only; the providers are not invoked until get(), so construction cannot fail on
   * a dependency.
   */
  public MinervaMetricsModule_ProvideMinervaWriterAmbientPromptoEventsFactory(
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
   * Evaluates the provider calls left to right. If any throws, the providers after it are not
   * called and no writer is returned. Repeated calls redo every lookup because nothing is cached
   * here.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientPromptoEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientPromptoEventsFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientPromptoEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  /**
   * Forwards the values to the module unchanged and validates none of them. A null instance throws
   * a NullPointerException here.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientPromptoEvents(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator, Logger logger, boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientPromptoEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
