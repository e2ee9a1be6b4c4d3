/*
 * Supplies a MinervaMetricsWriter to Dagger by implementing Factory around the module's
 * provideMinervaWriterAmbientSDKMetricsAPS. The constructor or create captures the module and five
 * providers. Each get() resolves an AmazonMinerva client, an AppVersionDimensionProvider, an
 * ArcusDimensionValidator, a Logger and a Boolean flag, then passes them through the static
 * provideMinervaWriterAmbientSDKMetricsAPS to the module. That static method is also open to
 * callers that already hold the values. The fields are set once, and no writer is cached.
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
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsAPSFactory implements Factory<MinervaMetricsWriter> {
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The boxed Boolean is unboxed when get() passes it on, so a null value causes a
   * NullPointerException and no writer is made.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  /**
   * Does not call any provider, so building this object never triggers dependency creation; that
   * waits for get().
   */
  public MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsAPSFactory(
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
   * Resolves every provider on every call, left to right. If one throws, the rest are skipped and
   * the module method is not reached.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientSDKMetricsAPS(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsAPSFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsAPSFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  /**
   * Hands the arguments to the module instance without checking them. A null instance throws a
   * NullPointerException here.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientSDKMetricsAPS(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator, Logger logger, boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientSDKMetricsAPS(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
