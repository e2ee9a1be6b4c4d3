/*
 * Supplies the MinervaMetricsWriter for AmbientInteractiveArtEvents to the Dagger graph. It stores
 * the module and five providers once. On each get() it fetches a value from every provider and
 * forwards them through the static provideMinervaWriterAmbientInteractiveArtEvents to the module's
 * method of the same name. The module object is the only state shared between calls, and every
 * other input is obtained fresh from its provider each time.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientInteractiveArtEventsFactory
    implements Factory<MinervaMetricsWriter> {
  /**
   * Set once and never replaced, so every writer returned comes from this same module object.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Delivers a Boolean that becomes the primitive shouldLogMetrics argument. A null value throws
   * NullPointerException during unboxing in get().
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientInteractiveArtEventsFactory(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // No provider is invoked during construction. All resolution is deferred until get() is
    // called.
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  @Override
  public MinervaMetricsWriter get() {
    // Pulls from all five providers on every call, left to right, without memoizing. Sharing of
    // the client, helpers and logger across writers depends entirely on the providers' own
    // scoping.
    return provideMinervaWriterAmbientInteractiveArtEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientInteractiveArtEventsFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // Simply delegates to the constructor with the same argument order and no validation.
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientInteractiveArtEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  public static MinervaMetricsWriter provideMinervaWriterAmbientInteractiveArtEvents(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      Logger logger,
      boolean shouldLogMetrics) {
    // Forwards the five values in declared order and returns the module's writer without further
    // processing.
    return instance.provideMinervaWriterAmbientInteractiveArtEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
