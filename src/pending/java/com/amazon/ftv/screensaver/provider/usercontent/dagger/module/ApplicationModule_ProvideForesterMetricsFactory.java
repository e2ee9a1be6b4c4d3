/*
 * Dagger factory that builds ForesterMetrics by passing a metric adapter, a logger and a system
 * utility to the module's provideForesterMetrics. The three dependencies are held as providers and
 * resolved only when get is called, on every call, so their own scoping decides whether instances
 * are shared. The static methods let callers reach the same construction and null check without a
 * factory instance. A null result from the module is rejected before it can be injected.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ForesterMetrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideForesterMetricsFactory
    implements Factory<ForesterMetrics> {
  private final ApplicationModule module;

  private final Provider<CustomerMetricAdapter> adapterProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  public ApplicationModule_ProvideForesterMetricsFactory(
      ApplicationModule module,
      Provider<CustomerMetricAdapter> adapterProvider,
      Provider<Logger> loggerProvider,
      Provider<SystemUtil> systemUtilProvider) {
    this.module = module;
    this.adapterProvider = adapterProvider;
    this.loggerProvider = loggerProvider;
    this.systemUtilProvider = systemUtilProvider;
  }

  @Override
  public ForesterMetrics get() {
    // Each call resolves the providers afresh and calls the module again; this factory caches
    // nothing.
    return provideInstance(module, adapterProvider, loggerProvider, systemUtilProvider);
  }

  public static ForesterMetrics provideInstance(
      ApplicationModule module,
      Provider<CustomerMetricAdapter> adapterProvider,
      Provider<Logger> loggerProvider,
      Provider<SystemUtil> systemUtilProvider) {
    // Providers are resolved in argument order: adapter, logger, then system utility.
    return proxyProvideForesterMetrics(
        module, adapterProvider.get(), loggerProvider.get(), systemUtilProvider.get());
  }

  public static ApplicationModule_ProvideForesterMetricsFactory create(
      ApplicationModule module,
      Provider<CustomerMetricAdapter> adapterProvider,
      Provider<Logger> loggerProvider,
      Provider<SystemUtil> systemUtilProvider) {
    return new ApplicationModule_ProvideForesterMetricsFactory(
        module, adapterProvider, loggerProvider, systemUtilProvider);
  }

  public static ForesterMetrics proxyProvideForesterMetrics(
      ApplicationModule instance,
      CustomerMetricAdapter adapter,
      Logger logger,
      SystemUtil systemUtil) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideForesterMetrics(adapter, logger, systemUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
