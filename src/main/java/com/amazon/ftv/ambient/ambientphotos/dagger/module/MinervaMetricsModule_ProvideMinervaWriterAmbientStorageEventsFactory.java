/*
 * Builds a MinervaMetricsWriter for ambient storage events by handing the module's
 * provideMinervaWriterAmbientStorageEvents method seven inputs: a Minerva client, an app-version
 * dimension provider, a profile-type dimension provider, an ArcusDimensionValidator, a Logger and
 * a logging flag. The constructor or create stores the module and one Provider per input. Each
 * get() call pulls a value from every Provider and routes them through the static helper, which
 * forwards them to the module. Callers that already hold the values can call the static helper
 * directly and skip the Providers.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ProfileTypeDimensionProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientStorageEventsFactory implements Factory<MinervaMetricsWriter> {
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ProfileTypeDimensionProvider> profileTypeDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Holds a boxed Boolean that get() unboxes, so a null from this Provider ends in a
   * NullPointerException before the module is reached.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientStorageEventsFactory(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ProfileTypeDimensionProvider> profileTypeDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.profileTypeDimensionProvider = profileTypeDimensionProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  @Override
  public MinervaMetricsWriter get() {
    // Every call asks the Providers again and nothing is cached here, so whether the writer or its
    // inputs are shared depends only on the Providers and the module. The arguments are resolved
    // left to right, so an exception from an earlier Provider means later ones are never asked.
    return provideMinervaWriterAmbientStorageEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), profileTypeDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get().booleanValue());
  }

  /**
   * Works the same as calling the constructor: it only keeps the Providers, and none of them is
   * queried until get() runs.
   */
  public static MinervaMetricsModule_ProvideMinervaWriterAmbientStorageEventsFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ProfileTypeDimensionProvider> profileTypeDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientStorageEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, profileTypeDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  /**
   * Returns the module's result as is, with no null check, unlike the ThreadModule factories,
   * which pass theirs through Preconditions.checkNotNull.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientStorageEvents(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ProfileTypeDimensionProvider profileTypeDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator, Logger logger, boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientStorageEvents(minervaClient, appVersionDimensionProvider, profileTypeDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
