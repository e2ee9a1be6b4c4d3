/*
 * Yields the Prompto MinervaMetrics by letting
 * MinervaMetricsModule.provideMinervaMetricsAmbientSDKMetricsPrompto do the building. The factory
 * holds the module and two providers from construction onward. On get it asks the Logger provider,
 * then the MinervaMetricsWriter provider, and passes both with the module to the static helper,
 * which returns the module's result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsPromptoFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * All three fields are final and assigned once here, so the factory's dependencies cannot change
   * after construction.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsPromptoFactory(MinervaMetricsModule module,
      Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  /**
   * Both dependencies are resolved on demand at each call. Repeated calls share an object only if
   * the module or provider scoping makes them do so.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientSDKMetricsPrompto(module, loggerProvider.get(),
        minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsPromptoFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsPromptoFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /**
   * Direct forward to the module with no checks, so any null handling for logger or writer lies in
   * the module method.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientSDKMetricsPrompto(MinervaMetricsModule instance, Logger logger,
      MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsAmbientSDKMetricsPrompto(logger, minervaMetricsWriter);
  }
}
