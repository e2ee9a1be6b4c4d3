/*
 * Supplies a StorageModeUtil built by BaseModule from a Logger and a Metrics object. Each is taken
 * from its provider when get runs, and a null result is rejected.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.utils.StorageModeUtil;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseModule_ProvideStorageModeUtilFactory implements Factory<StorageModeUtil> {
  private final BaseModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<Metrics> metricsProvider;

  /**
   * Storing providers instead of instances delays creating the Logger and the Metrics until a
   * StorageModeUtil is actually requested.
   */
  public BaseModule_ProvideStorageModeUtilFactory(BaseModule module, Provider<Logger> loggerProvider, Provider<Metrics> metricsProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public StorageModeUtil get() {
    // The Logger is taken before the Metrics, matching argument order. Repeated calls take both
    // again and call the module each time.
    return provideStorageModeUtil(module, loggerProvider.get(), metricsProvider.get());
  }

  public static BaseModule_ProvideStorageModeUtilFactory create(BaseModule module, Provider<Logger> loggerProvider, Provider<Metrics> metricsProvider) {
    return new BaseModule_ProvideStorageModeUtilFactory(module, loggerProvider, metricsProvider);
  }

  public static StorageModeUtil provideStorageModeUtil(BaseModule instance, Logger logger, Metrics metrics) {
    // A null result from the module throws a NullPointerException with the message below rather
    // than reaching the caller.
    return Preconditions.checkNotNull(instance.provideStorageModeUtil(logger, metrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
