/*
 * Supplies BIMetrics by resolving a CustomerMetricAdapter and a Logger and passing them to
 * ApplicationModule.provideBIMetrics. get() goes through provideInstance to proxyProvideBIMetrics,
 * which also rejects a null result.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.BIMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBIMetricsFactory implements Factory<BIMetrics> {
  private final ApplicationModule module;

  /**
   * Queried on every get(); the adapter ends up inside the SushiRecorder that provideBIMetrics
   * builds.
   */
  private final Provider<CustomerMetricAdapter> customerMetricAdapterProvider;

  private final Provider<Logger> loggerProvider;

  public ApplicationModule_ProvideBIMetricsFactory(
      ApplicationModule module,
      Provider<CustomerMetricAdapter> customerMetricAdapterProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.customerMetricAdapterProvider = customerMetricAdapterProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public BIMetrics get() {
    // Every call yields a new BIMetrics, since provideBIMetrics builds a new SushiRecorder and
    // BIMetrics each time.
    return provideInstance(module, customerMetricAdapterProvider, loggerProvider);
  }

  public static BIMetrics provideInstance(
      ApplicationModule module,
      Provider<CustomerMetricAdapter> customerMetricAdapterProvider,
      Provider<Logger> loggerProvider) {
    // The adapter is resolved before the logger, and both providers are queried on every call.
    return proxyProvideBIMetrics(module, customerMetricAdapterProvider.get(), loggerProvider.get());
  }

  public static ApplicationModule_ProvideBIMetricsFactory create(
      ApplicationModule module,
      Provider<CustomerMetricAdapter> customerMetricAdapterProvider,
      Provider<Logger> loggerProvider) {
    return new ApplicationModule_ProvideBIMetricsFactory(
        module, customerMetricAdapterProvider, loggerProvider);
  }

  public static BIMetrics proxyProvideBIMetrics(
      ApplicationModule instance, CustomerMetricAdapter customerMetricAdapter, Logger logger) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideBIMetrics(customerMetricAdapter, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
