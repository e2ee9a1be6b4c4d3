/*
 * Provides the MinervaMetricsWriter for AmbientImageLatencyEvents to Dagger through the Factory
 * interface. Besides the client, app-version provider, validator, logger and flag, it takes a
 * ProfileTypeDimensionProvider. Each get() resolves all six providers and passes the values via
 * the static provideMinervaWriterAmbientImageLatencyEvents into the module's matching method. Here
 * the profile-type input comes before the validator, the reverse of the disabled-events factory,
 * and every call site in this file keeps that order.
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

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientImageLatencyEventsFactory
    implements Factory<MinervaMetricsWriter> {
  /**
   * The single module instance whose method builds each writer. It is reused across every get()
   * call.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  /**
   * The profile-type dimension source. It is the fourth value resolved in get(), ahead of the
   * validator, matching the module method's parameter order.
   */
  private final Provider<ProfileTypeDimensionProvider> profileTypeDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Its Boolean is unboxed into a primitive boolean on the way into the static provide method, so
   * a null from this provider raises NullPointerException.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientImageLatencyEventsFactory(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ProfileTypeDimensionProvider> profileTypeDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // Assignment order here is irrelevant, since only the argument order in get() and the provide
    // method must match the module's signature.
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
    // Resolves client, app version, profile type, validator, logger and flag in that order on
    // every call. The factory caches none of them, so repeated calls may build writers from
    // different instances.
    return provideMinervaWriterAmbientImageLatencyEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), profileTypeDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientImageLatencyEventsFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ProfileTypeDimensionProvider> profileTypeDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // Wraps the constructor with identical parameter order and performs no null checks, so faulty
    // inputs show up only when get() runs.
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientImageLatencyEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, profileTypeDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  public static MinervaMetricsWriter provideMinervaWriterAmbientImageLatencyEvents(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ProfileTypeDimensionProvider profileTypeDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      Logger logger,
      boolean shouldLogMetrics) {
    // Passes the six values positionally with the profile-type provider before the validator.
    // Reversing them would mismatch the parameter types of the module method.
    return instance.provideMinervaWriterAmbientImageLatencyEvents(minervaClient, appVersionDimensionProvider, profileTypeDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
