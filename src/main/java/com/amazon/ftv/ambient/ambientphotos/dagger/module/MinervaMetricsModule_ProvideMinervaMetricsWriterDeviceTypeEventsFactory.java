/*
 * Builds the MinervaMetricsWriter for device type events through MinervaMetricsModule, giving it
 * the client context from AmbientLibrary, a Minerva client, an app version dimension provider, a
 * logger and a should-log flag. Unlike the stock content writer, it takes a ClientContext and no
 * ArcusDimensionValidator. The constructor keeps the module and five providers; get() resolves
 * them and routes the values through the static provide method to the module. The static method
 * can be used directly by code that already holds the inputs.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsWriterDeviceTypeEventsFactory implements Factory<MinervaMetricsWriter> {
  /**
   * Referenced directly, so all calls share one module.
   */
  private final MinervaMetricsModule module;

  /**
   * Resolved on each get() and passed as the first module argument, ahead of the Minerva client.
   */
  private final Provider<AmbientLibrary.ClientContext> clientContextProvider;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Yields a Boolean that get() unboxes; a null value would throw NullPointerException at that
   * point.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsWriterDeviceTypeEventsFactory(
      MinervaMetricsModule module, Provider<AmbientLibrary.ClientContext> clientContextProvider,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    this.module = module;
    this.clientContextProvider = clientContextProvider;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaMetricsWriterDeviceTypeEvents(module, clientContextProvider.get(), minervaClientProvider.get(), appVersionDimensionProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsWriterDeviceTypeEventsFactory create(
      MinervaMetricsModule module, Provider<AmbientLibrary.ClientContext> clientContextProvider,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsWriterDeviceTypeEventsFactory(module, clientContextProvider, minervaClientProvider, appVersionDimensionProvider, loggerProvider, shouldLogMetricsProvider);
  }

  /**
   * The parameter order here must mirror the module method exactly, since values are forwarded
   * positionally with no renaming.
   */
  public static MinervaMetricsWriter provideMinervaMetricsWriterDeviceTypeEvents(
      MinervaMetricsModule instance, AmbientLibrary.ClientContext clientContext, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider, Logger logger,
      boolean shouldLogMetrics) {
    return instance.provideMinervaMetricsWriterDeviceTypeEvents(clientContext, minervaClient, appVersionDimensionProvider, logger, shouldLogMetrics);
  }
}
