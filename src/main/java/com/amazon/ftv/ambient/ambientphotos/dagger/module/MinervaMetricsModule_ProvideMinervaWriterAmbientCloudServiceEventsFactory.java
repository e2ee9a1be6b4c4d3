/*
 * Provides a MinervaMetricsWriter for AmbientCloudServiceEvents to Dagger through the Factory
 * contract. The stored module and five providers are captured once. Each get() then collects one
 * value from each provider and routes them through the static
 * provideMinervaWriterAmbientCloudServiceEvents into the module's matching method. The static
 * method can also be called without a factory, with the same result as long as the same arguments
 * are given.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientCloudServiceEventsFactory
    implements Factory<MinervaMetricsWriter> {
  /**
   * Every writer this factory produces is built by this one module object, whose method decides
   * how the client, dimensions and logger are combined.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The flag reaches the module as a primitive boolean, so this provider must not yield null or
   * get() throws NullPointerException during unboxing.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientCloudServiceEventsFactory(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // The fields are final and set once, so the factory's inputs cannot change after construction.
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  @Override
  public MinervaMetricsWriter get() {
    // Every call asks each provider anew, left to right, with no caching here. If the module
    // method also builds a new writer each time, repeated get() calls return distinct writers.
    return provideMinervaWriterAmbientCloudServiceEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientCloudServiceEventsFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // Only wraps the constructor. Arguments are kept as given, including nulls.
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientCloudServiceEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  public static MinervaMetricsWriter provideMinervaWriterAmbientCloudServiceEvents(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      Logger logger,
      boolean shouldLogMetrics) {
    // Passes the five dependencies positionally to the module method and returns its result
    // unchanged.
    return instance.provideMinervaWriterAmbientCloudServiceEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
