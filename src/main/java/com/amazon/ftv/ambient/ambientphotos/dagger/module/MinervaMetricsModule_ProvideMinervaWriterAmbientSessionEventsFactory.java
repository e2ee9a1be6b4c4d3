/*
 * Yields a MinervaMetricsWriter from
 * MinervaMetricsModule.provideMinervaWriterAmbientSessionEvents, which needs seven dependencies
 * rather than the five the other writer factories take. The constructor and create only store the
 * module and the seven providers. On each get, every provider is asked for a value in parameter
 * order. The values pass through the static helper to the module method, whose writer is returned
 * unchanged.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ContentSourceDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ProfileTypeDimensionProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * As a Dagger Factory, it can be injected in place of a Provider of MinervaMetricsWriter.
 */
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientSessionEventsFactory implements Factory<MinervaMetricsWriter> {
  /**
   * Held as a plain reference, so every get call is served by this same module instance.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  /**
   * This and the next provider are the two inputs this writer takes beyond those used by the other
   * writer factories. get resolves them after the validator and before the logger, matching the
   * module method's parameter order.
   */
  private final Provider<ContentSourceDimensionProvider> contentSourceDimensionProvider;

  private final Provider<ProfileTypeDimensionProvider> profileTypeDimensionProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * get unboxes this provider's Boolean for the helper's primitive parameter, so a null value
   * would make get throw NullPointerException.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientSessionEventsFactory(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<ContentSourceDimensionProvider> contentSourceDimensionProvider,
      Provider<ProfileTypeDimensionProvider> profileTypeDimensionProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // Storing the providers without calling them defers building all seven dependencies until get
    // runs.
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.contentSourceDimensionProvider = contentSourceDimensionProvider;
    this.profileTypeDimensionProvider = profileTypeDimensionProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  /**
   * The seven providers are resolved again on every call and no value is kept. Any sharing of the
   * writer or its inputs comes from the providers and the module method.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientSessionEvents(
        module,
        minervaClientProvider.get(),
        appVersionDimensionProvider.get(),
        arcusDimensionValidatorProvider.get(),
        contentSourceDimensionProvider.get(),
        profileTypeDimensionProvider.get(),
        loggerProvider.get(),
        shouldLogMetricsProvider.get());
  }

  /**
   * Takes the same eight arguments in the same order as the constructor and only forwards them to
   * it.
   */
  public static MinervaMetricsModule_ProvideMinervaWriterAmbientSessionEventsFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<ContentSourceDimensionProvider> contentSourceDimensionProvider,
      Provider<ProfileTypeDimensionProvider> profileTypeDimensionProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientSessionEventsFactory(
        module,
        minervaClientProvider,
        appVersionDimensionProvider,
        arcusDimensionValidatorProvider,
        contentSourceDimensionProvider,
        profileTypeDimensionProvider,
        loggerProvider,
        shouldLogMetricsProvider);
  }

  /**
   * Passes all seven values to the module method unchanged and in order, and returns its writer. A
   * caller that already holds the resolved values can use it without a factory instance.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientSessionEvents(
      MinervaMetricsModule instance,
      AmazonMinerva minerva,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      ContentSourceDimensionProvider contentSourceDimensionProvider,
      ProfileTypeDimensionProvider profileTypeDimensionProvider,
      Logger logger,
      boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientSessionEvents(
        minerva,
        appVersionDimensionProvider,
        arcusDimensionValidator,
        contentSourceDimensionProvider,
        profileTypeDimensionProvider,
        logger,
        shouldLogMetrics);
  }
}
