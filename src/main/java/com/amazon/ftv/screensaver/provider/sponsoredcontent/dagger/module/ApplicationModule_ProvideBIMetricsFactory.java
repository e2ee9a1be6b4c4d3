/*
 * Yields BIMetrics by resolving three providers and passing their values to
 * ApplicationModule.provideBIMetrics. Every get() pulls the adapter, logger and context again in
 * that order. The module then constructs a new SushiRecorder and BIMetrics, so each call gives
 * distinct objects even when the providers return shared ones. The static provideBIMetrics turns a
 * null module result into a NullPointerException.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.BIMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBIMetricsFactory implements Factory<BIMetrics> {
  private final ApplicationModule module;

  private final Provider<CustomerMetricAdapter> adapterProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The recorder and its Minerva metrics are built from the context this provider returns, not
   * from the module's own held context.
   */
  private final Provider<ScreensaverContext> screensaverContextProvider;

  public ApplicationModule_ProvideBIMetricsFactory(
      ApplicationModule module,
      Provider<CustomerMetricAdapter> adapterProvider,
      Provider<Logger> loggerProvider,
      Provider<ScreensaverContext> screensaverContextProvider) {
    this.module = module;
    this.adapterProvider = adapterProvider;
    this.loggerProvider = loggerProvider;
    this.screensaverContextProvider = screensaverContextProvider;
  }

  @Override
  public BIMetrics get() {
    // The provider values are passed positionally, so adapter, logger and context must stay in the
    // order the module method declares.
    return provideBIMetrics(
        module,
        adapterProvider.get(),
        loggerProvider.get(),
        screensaverContextProvider.get());
  }

  public static ApplicationModule_ProvideBIMetricsFactory create(
      ApplicationModule module,
      Provider<CustomerMetricAdapter> adapterProvider,
      Provider<Logger> loggerProvider,
      Provider<ScreensaverContext> screensaverContextProvider) {
    return new ApplicationModule_ProvideBIMetricsFactory(
        module,
        adapterProvider,
        loggerProvider,
        screensaverContextProvider);
  }

  public static BIMetrics provideBIMetrics(
      ApplicationModule instance,
      CustomerMetricAdapter customerMetricAdapter,
      Logger logger,
      ScreensaverContext context) {
    return Preconditions.checkNotNull(
        instance.provideBIMetrics(customerMetricAdapter, logger, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
