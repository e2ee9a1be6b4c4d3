/*
 * Supplies the UserContentScreensaverItemHelper, built by
 * ApplicationModule.provideUserContentScreensaverItemHelper from a Logger, Metrics and DateUtil.
 * get() passes the stored module and three providers to provideInstance, which resolves them and
 * calls proxyProvideUserContentScreensaverItemHelper for the module call and the null check. When
 * ApplicationModule_ProvideDateUtilFactory supplies the DateUtil, it in turn resolves a SystemUtil
 * and a Logger, so one get() here can set off a chain of provider lookups.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.DateUtil;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.UserContentScreensaverItemHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUserContentScreensaverItemHelperFactory implements Factory<UserContentScreensaverItemHelper> {
  private final ApplicationModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<Metrics> metricsProvider;

  private final Provider<DateUtil> dateUtilProvider;

  public ApplicationModule_ProvideUserContentScreensaverItemHelperFactory(ApplicationModule module,
      Provider<Logger> loggerProvider, Provider<Metrics> metricsProvider,
      Provider<DateUtil> dateUtilProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.metricsProvider = metricsProvider;
    this.dateUtilProvider = dateUtilProvider;
  }

  @Override
  public UserContentScreensaverItemHelper get() {
    // No helper is kept between calls; each get() repeats the three lookups and the module call.
    return provideInstance(module, loggerProvider, metricsProvider, dateUtilProvider);
  }

  public static UserContentScreensaverItemHelper provideInstance(ApplicationModule module,
      Provider<Logger> loggerProvider, Provider<Metrics> metricsProvider,
      Provider<DateUtil> dateUtilProvider) {
    // Arguments are evaluated left to right, so the Logger is resolved before Metrics, and Metrics
    // before DateUtil. A failure in an earlier provider stops the later ones and the module call.
    return proxyProvideUserContentScreensaverItemHelper(module, loggerProvider.get(), metricsProvider.get(), dateUtilProvider.get());
  }

  public static ApplicationModule_ProvideUserContentScreensaverItemHelperFactory create(
      ApplicationModule module, Provider<Logger> loggerProvider, Provider<Metrics> metricsProvider,
      Provider<DateUtil> dateUtilProvider) {
    return new ApplicationModule_ProvideUserContentScreensaverItemHelperFactory(module, loggerProvider, metricsProvider, dateUtilProvider);
  }

  public static UserContentScreensaverItemHelper proxyProvideUserContentScreensaverItemHelper(
      ApplicationModule instance, Logger logger, Metrics metrics, DateUtil dateUtil) {
    return Preconditions.checkNotNull(instance.provideUserContentScreensaverItemHelper(logger, metrics, dateUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
