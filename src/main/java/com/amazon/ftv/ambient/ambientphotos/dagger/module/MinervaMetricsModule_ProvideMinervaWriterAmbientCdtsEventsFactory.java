/*
 * Builds the MinervaMetricsWriter for AmbientCdtsEvents on demand for Dagger. The constructor or
 * create captures the module and five providers. Each get() resolves those providers and passes
 * the results through the static provideMinervaWriterAmbientCdtsEvents, which calls the module's
 * method of the same name. All writers come from the single stored module, while every other input
 * is fetched fresh from its provider on each call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientCdtsEventsFactory
    implements Factory<MinervaMetricsWriter> {
  /**
   * The module that actually builds the writer. It is fixed at construction and reused for every
   * get().
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Supplies a boxed Boolean that becomes a primitive boolean on the way into the static provide
   * method, so a null value raises NullPointerException.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientCdtsEventsFactory(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // Assignment alone, with no validation or early provider calls, keeps construction cheap and
    // defers every lookup to get().
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  @Override
  public MinervaMetricsWriter get() {
    // Resolves the client, the app-version dimension provider, the validator, the logger and the
    // flag in that order on every call, so two calls can receive different instances if those
    // providers are unscoped.
    return provideMinervaWriterAmbientCdtsEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientCdtsEventsFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // Equivalent to calling the constructor directly, and it performs no null checks either.
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientCdtsEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  public static MinervaMetricsWriter provideMinervaWriterAmbientCdtsEvents(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      Logger logger,
      boolean shouldLogMetrics) {
    // Reorders nothing: the five values reach the module method in exactly the order they are
    // received here, after the instance.
    return instance.provideMinervaWriterAmbientCdtsEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
