/*
 * Supplies the MinervaMetricsWriter for AmbientDpsEvents to Dagger as a Factory. The module and
 * five providers are captured at construction. Each get() pulls a value from every provider and
 * routes them through the static provideMinervaWriterAmbientDpsEvents into the module's method of
 * the same name. The static entry point lets code holding concrete dependencies build the same
 * writer without constructing a factory.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientDpsEventsFactory
    implements Factory<MinervaMetricsWriter> {
  /**
   * Fixed for the factory's lifetime. The module method on this object decides how the writer is
   * assembled from the other inputs.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Its Boolean is auto-unboxed when passed to the primitive parameter of the static provide
   * method, so a null value throws NullPointerException.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientDpsEventsFactory(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    // Pure assignment, with no provider resolved here, so building the factory never triggers
    // creation of the client, dimension helpers or logger.
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  @Override
  public MinervaMetricsWriter get() {
    // Each call re-queries all five providers, in the order listed. If the providers are unscoped,
    // two calls yield writers built from different client and logger instances.
    return provideMinervaWriterAmbientDpsEvents(
        module,
        minervaClientProvider.get(),
        appVersionDimensionProvider.get(),
        arcusDimensionValidatorProvider.get(),
        loggerProvider.get(),
        shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientDpsEventsFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    // Same argument order as the constructor. Inputs are not checked, so a null provider surfaces
    // later as a NullPointerException in get().
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientDpsEventsFactory(
        module,
        minervaClientProvider,
        appVersionDimensionProvider,
        arcusDimensionValidatorProvider,
        loggerProvider,
        shouldLogMetricsProvider);
  }

  /** Proxies {@link MinervaMetricsModule#provideMinervaWriterAmbientDpsEvents}. */
  public static MinervaMetricsWriter provideMinervaWriterAmbientDpsEvents(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      Logger logger,
      boolean shouldLogMetrics) {
    // Hands the five values to the module positionally and returns its writer as is, adding no
    // wrapping or caching.
    return instance.provideMinervaWriterAmbientDpsEvents(
        minervaClient,
        appVersionDimensionProvider,
        arcusDimensionValidator,
        logger,
        shouldLogMetrics);
  }
}
