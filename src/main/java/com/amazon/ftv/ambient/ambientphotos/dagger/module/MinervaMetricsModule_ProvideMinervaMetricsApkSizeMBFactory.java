/*
 * Builds the MinervaMetrics for APK size in megabytes through
 * MinervaMetricsModule.provideMinervaMetricsApkSizeMB. Unlike the two-dependency factories, it
 * also needs an ArcusSamplingRateControllerProvider, which is itself obtained through a
 * javax.inject.Provider. On each get, the Logger, the MinervaMetricsWriter and the
 * ArcusSamplingRateControllerProvider are resolved in that order and passed with the module to the
 * static helper.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsApkSizeMBFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * The wrapped type is retrieved through Provider.get, so an ArcusSamplingRateControllerProvider
   * instance is only obtained when get on this factory runs, not at construction.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  /**
   * Argument order here must match create and the helper. Logger comes before the writer, which
   * comes before the Arcus provider, and none of them is null-checked.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsApkSizeMBFactory(MinervaMetricsModule module,
      Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  /**
   * Java's left-to-right argument evaluation fixes the lookup order as logger, writer, then the
   * ArcusSamplingRateControllerProvider. All three lookups repeat on every call, since nothing is
   * cached.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsApkSizeMB(module, loggerProvider.get(), minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsApkSizeMBFactory create(MinervaMetricsModule module,
      Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsApkSizeMBFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Forwards the three resolved dependencies to the module unchanged. A null instance fails here
   * with a NullPointerException.
   */
  public static MinervaMetrics provideMinervaMetricsApkSizeMB(MinervaMetricsModule instance, Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return instance.provideMinervaMetricsApkSizeMB(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
