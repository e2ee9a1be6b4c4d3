/*
 * Supplies the MinervaMetrics object for the AmbientUSSSyncFromCloudToDevice channel by passing a
 * Logger and a MinervaMetricsWriter from their providers to MinervaMetricsModule. Each get()
 * fetches both and calls the module again. Unlike the AmbientModule factories, the provide method
 * adds no null check, so whatever the module returns, null included, reaches the caller.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientUSSSyncFromCloudToDeviceFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  // Only stores its arguments; no provider is called until get().
  public MinervaMetricsModule_ProvideMinervaMetricsAmbientUSSSyncFromCloudToDeviceFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientUSSSyncFromCloudToDevice(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientUSSSyncFromCloudToDeviceFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientUSSSyncFromCloudToDeviceFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  // Static so a caller holding the module and both values can skip the factory; the module's
  // return value is passed through unchanged.
  public static MinervaMetrics provideMinervaMetricsAmbientUSSSyncFromCloudToDevice(
      MinervaMetricsModule instance, Logger logger,
      MinervaMetricsWriter minervaMetricsWriterAmbientUSSSyncFromCloudToDevice) {
    return instance.provideMinervaMetricsAmbientUSSSyncFromCloudToDevice(logger, minervaMetricsWriterAmbientUSSSyncFromCloudToDevice);
  }
}
