/*
 * Factory for MetricsHelper. get() calls the static provideMetricsHelper, which has the module
 * construct a new MetricsHelper with no arguments and throws NullPointerException on a null
 * result. Since nothing is cached here, every get() yields a distinct helper.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMetricsHelperFactory
    implements Factory<MetricsHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMetricsHelperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MetricsHelper get() {
    return provideMetricsHelper(module);
  }

  public static ApplicationModule_ProvideMetricsHelperFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMetricsHelperFactory(module);
  }

  public static MetricsHelper provideMetricsHelper(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMetricsHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
