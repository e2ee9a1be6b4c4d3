/*
 * Hands out an ImageDisplayLatencyHelper built by
 * ApplicationModule.provideImageDisplayMetricsHelper from a Metrics and a SystemUtil. get()
 * forwards the stored module and providers to provideInstance. That method resolves Metrics first
 * and SystemUtil second, then passes both to proxyProvideImageDisplayMetricsHelper for the module
 * call and the null check. The type produced is ImageDisplayLatencyHelper, even though the method
 * names speak of a metrics helper.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.framework.helpers.ImageDisplayLatencyHelper;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideImageDisplayMetricsHelperFactory implements Factory<ImageDisplayLatencyHelper> {
  private final ApplicationModule module;

  private final Provider<Metrics> metricsProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  public ApplicationModule_ProvideImageDisplayMetricsHelperFactory(ApplicationModule module,
      Provider<Metrics> metricsProvider, Provider<SystemUtil> systemUtilProvider) {
    this.module = module;
    this.metricsProvider = metricsProvider;
    this.systemUtilProvider = systemUtilProvider;
  }

  @Override
  public ImageDisplayLatencyHelper get() {
    // Nothing is cached: two calls to get() give two module calls, each with freshly resolved
    // providers.
    return provideInstance(module, metricsProvider, systemUtilProvider);
  }

  public static ImageDisplayLatencyHelper provideInstance(ApplicationModule module,
      Provider<Metrics> metricsProvider, Provider<SystemUtil> systemUtilProvider) {
    return proxyProvideImageDisplayMetricsHelper(module, metricsProvider.get(), systemUtilProvider.get());
  }

  public static ApplicationModule_ProvideImageDisplayMetricsHelperFactory create(
      ApplicationModule module, Provider<Metrics> metricsProvider,
      Provider<SystemUtil> systemUtilProvider) {
    return new ApplicationModule_ProvideImageDisplayMetricsHelperFactory(module, metricsProvider, systemUtilProvider);
  }

  public static ImageDisplayLatencyHelper proxyProvideImageDisplayMetricsHelper(
      ApplicationModule instance, Metrics metrics, SystemUtil systemUtil) {
    // A null from the module triggers a NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.provideImageDisplayMetricsHelper(metrics, systemUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
