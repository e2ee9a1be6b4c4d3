/*
 * Yields a MinervaMetricsWriter for a Dagger graph by implementing Factory over the module's
 * provideMinervaWriterAmbientProviderMismatchCheck. The module and five providers are kept as
 * final fields. Each get() draws the client, the AppVersionDimensionProvider, the
 * ArcusDimensionValidator, the Logger and a Boolean flag from them, then calls the static
 * provideMinervaWriterAmbientProviderMismatchCheck, which forwards to the module. The static
 * method also works alone for callers holding resolved values. Nothing is cached, so each get()
 * repeats the work.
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
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientProviderMismatchCheckFactory implements Factory<MinervaMetricsWriter> {
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * get() turns the Boolean from this provider into a primitive boolean. A null therefore throws a
   * NullPointerException before the writer is built.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  /**
   * Keeps the references and resolves nothing yet. A provider that would fail only does so once
   * get() runs.
   */
  public MinervaMetricsModule_ProvideMinervaWriterAmbientProviderMismatchCheckFactory(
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
   * Arguments are evaluated left to right, so the client provider is called first and the flag
   * provider last. An exception partway stops the rest and skips the module call.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientProviderMismatchCheck(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientProviderMismatchCheckFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientProviderMismatchCheckFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  /**
   * Gives its inputs to the module as they are and performs no validation itself. A null instance
   * fails here with a NullPointerException.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientProviderMismatchCheck(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator, Logger logger, boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientProviderMismatchCheck(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
