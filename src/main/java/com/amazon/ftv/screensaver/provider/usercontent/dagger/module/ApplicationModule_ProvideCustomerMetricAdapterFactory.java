/*
 * Supplies CustomerMetricAdapter from ApplicationModule.provideCustomerMetricAdapter, which needs
 * only the module's ScreensaverContext, so the factory holds no providers.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCustomerMetricAdapterFactory
    implements Factory<CustomerMetricAdapter> {
  /**
   * The ScreensaverContext inside this module is the adapter's sole input.
   */
  private final ApplicationModule module;

  public ApplicationModule_ProvideCustomerMetricAdapterFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CustomerMetricAdapter get() {
    // Each call builds a new adapter around the same ScreensaverContext.
    return provideInstance(module);
  }

  public static CustomerMetricAdapter provideInstance(ApplicationModule module) {
    return proxyProvideCustomerMetricAdapter(module);
  }

  public static ApplicationModule_ProvideCustomerMetricAdapterFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideCustomerMetricAdapterFactory(module);
  }

  public static CustomerMetricAdapter proxyProvideCustomerMetricAdapter(
      ApplicationModule instance) {
    // A null result would throw a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideCustomerMetricAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
