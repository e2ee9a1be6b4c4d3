/*
 * Builds ForesterMetrics for Dagger from four dependencies: each get() resolves the
 * CustomerMetricAdapter, Logger, SystemUtil and ScreensaverContext providers and passes the
 * results, in that order, to ApplicationModule.provideForesterMetrics. Nothing is cached here, so
 * every get() queries all four providers and the module again; any scoping is up to those
 * providers or the module.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ForesterMetrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideForesterMetricsFactory implements Factory<ForesterMetrics> {
  private final ApplicationModule module;

  private final Provider<CustomerMetricAdapter> adapterProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<ScreensaverContext> screensaverContextProvider;

  /**
   * Only stores the module and the providers; none is resolved until get(), so building the
   * factory creates no dependency.
   */
  public ApplicationModule_ProvideForesterMetricsFactory(ApplicationModule module,
      Provider<CustomerMetricAdapter> adapterProvider, Provider<Logger> loggerProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<ScreensaverContext> screensaverContextProvider) {
    this.module = module;
    this.adapterProvider = adapterProvider;
    this.loggerProvider = loggerProvider;
    this.systemUtilProvider = systemUtilProvider;
    this.screensaverContextProvider = screensaverContextProvider;
  }

  @Override
  public ForesterMetrics get() {
    // Java evaluates arguments left to right, so the providers are queried in the order adapter,
    // logger, system utility, screensaver context, all before the module call.
    return provideForesterMetrics(module, adapterProvider.get(), loggerProvider.get(), systemUtilProvider.get(), screensaverContextProvider.get());
  }

  public static ApplicationModule_ProvideForesterMetricsFactory create(ApplicationModule module,
      Provider<CustomerMetricAdapter> adapterProvider, Provider<Logger> loggerProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<ScreensaverContext> screensaverContextProvider) {
    return new ApplicationModule_ProvideForesterMetricsFactory(module, adapterProvider, loggerProvider, systemUtilProvider, screensaverContextProvider);
  }

  public static ForesterMetrics provideForesterMetrics(ApplicationModule instance,
      CustomerMetricAdapter adapter, Logger logger, SystemUtil systemUtil,
      ScreensaverContext screensaverContext) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideForesterMetrics(adapter, logger, systemUtil, screensaverContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
