/*
 * Factory for CustomerMetricAdapter. get() calls the static provideCustomerMetricAdapter, which
 * asks ApplicationModule for a new adapter built over its ScreensaverContext and throws
 * NullPointerException on a null result. Because neither layer caches, each get() produces a
 * separate adapter.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCustomerMetricAdapterFactory
    implements Factory<CustomerMetricAdapter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCustomerMetricAdapterFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CustomerMetricAdapter get() {
    return provideCustomerMetricAdapter(module);
  }

  public static ApplicationModule_ProvideCustomerMetricAdapterFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideCustomerMetricAdapterFactory(module);
  }

  public static CustomerMetricAdapter provideCustomerMetricAdapter(
      ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCustomerMetricAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
