/*
 * Supplies the MinervaMetricsWriter for image loading events, the widest of these writer bindings:
 * MinervaMetricsModule receives a Minerva client, an app version dimension provider, a profile
 * type dimension provider, an ArcusDimensionValidator, a logger and a should-log flag. Only the
 * module is held directly; the six inputs stay behind providers until get() is called. get()
 * resolves each provider once and passes the values through the static provide method, which
 * forwards them positionally to the module. The boxed flag is unboxed on the way, so its provider
 * must yield a non-null Boolean.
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

public final class MinervaMetricsModule_ProvideMinervaMetricsWriterImageLoadingEventsFactory implements Factory<MinervaMetricsWriter> {
  /**
   * Single module instance reused by every get() call.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  /**
   * Adds a profile type dimension on top of the app version dimension; it sits between the app
   * version provider and the validator in every argument list.
   */
  private final Provider<ProfileTypeDimensionProvider> profileTypeDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Boxed flag source; unboxing in get() turns a null result into a NullPointerException.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  /**
   * Assigns the seven references without checks; nothing is resolved at construction time.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsWriterImageLoadingEventsFactory(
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
    return provideMinervaMetricsWriterImageLoadingEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), profileTypeDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsWriterImageLoadingEventsFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ProfileTypeDimensionProvider> profileTypeDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsWriterImageLoadingEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, profileTypeDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  /**
   * Keeps the argument order of get() and of the module method; swapping the two dimension
   * providers would still compile only if their types matched, so the order is kept by hand.
   */
  public static MinervaMetricsWriter provideMinervaMetricsWriterImageLoadingEvents(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ProfileTypeDimensionProvider profileTypeDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator, Logger logger, boolean shouldLogMetrics) {
    return instance.provideMinervaMetricsWriterImageLoadingEvents(minervaClient, appVersionDimensionProvider, profileTypeDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
