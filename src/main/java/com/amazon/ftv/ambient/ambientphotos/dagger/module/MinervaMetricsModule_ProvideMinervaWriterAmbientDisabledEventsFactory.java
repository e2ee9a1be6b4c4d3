/*
 * Supplies the MinervaMetricsWriter for AmbientDisabledEvents to the Dagger graph. Unlike the
 * plain writers, it carries an extra ProfileTypeDimensionProvider dependency. The module and six
 * providers are stored at construction, and each get() resolves the providers and passes the
 * values through the static provideMinervaWriterAmbientDisabledEvents to the module's matching
 * method. Argument order is positional throughout, so the profile-type value must stay between the
 * validator and the logger to match the module method's signature.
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

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientDisabledEventsFactory
    implements Factory<MinervaMetricsWriter> {
  /**
   * The single module instance reused by every get(), so any state it holds is shared by all
   * writers built here.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  /**
   * The extra dimension source this writer needs. It is resolved on each get() like the others,
   * after the validator and before the logger.
   */
  private final Provider<ProfileTypeDimensionProvider> profileTypeProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Yields a Boolean that is unboxed into the primitive parameter of the static provide method, so
   * a null here throws NullPointerException.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientDisabledEventsFactory(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<ProfileTypeDimensionProvider> profileTypeProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // Stores the six providers and the module without calling any of them, so the dependencies are
    // resolved lazily in get().
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.profileTypeProvider = profileTypeProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  @Override
  public MinervaMetricsWriter get() {
    // Resolves six providers per call in argument order: client, app version, validator, profile
    // type, logger, flag. Nothing is cached, so instance sharing depends on each provider's own
    // scoping.
    return provideMinervaWriterAmbientDisabledEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), profileTypeProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientDisabledEventsFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<ProfileTypeDimensionProvider> profileTypeProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // Builds the factory with arguments in the same order as the constructor. No validation
    // happens here, so null inputs fail only inside get().
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientDisabledEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, profileTypeProvider, loggerProvider, shouldLogMetricsProvider);
  }

  public static MinervaMetricsWriter provideMinervaWriterAmbientDisabledEvents(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      ProfileTypeDimensionProvider profileTypeProvider,
      Logger logger,
      boolean shouldLogMetrics) {
    // Forwards the six values in declared order. Swapping the validator and the profile-type
    // provider here would no longer match the module method's parameter types and would not
    // compile.
    return instance.provideMinervaWriterAmbientDisabledEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, profileTypeProvider, logger, shouldLogMetrics);
  }
}
