/*
 * Supplies a DateUtil to the dependency graph by taking a SystemUtil and a Logger from their
 * providers and handing them to ApplicationModule.provideDateUtil. get() delegates to the static
 * provideInstance. That method resolves the two providers and passes the values to
 * proxyProvideDateUtil, which is where the module is called and a null result is rejected.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.utils.DateUtil;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDateUtilFactory implements Factory<DateUtil> {
  private final ApplicationModule module;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<Logger> loggerProvider;

  public ApplicationModule_ProvideDateUtilFactory(ApplicationModule module,
      Provider<SystemUtil> systemUtilProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.systemUtilProvider = systemUtilProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public DateUtil get() {
    // No instance is cached here: every call to get() resolves both providers again and calls the
    // module method again.
    return provideInstance(module, systemUtilProvider, loggerProvider);
  }

  public static DateUtil provideInstance(ApplicationModule module,
      Provider<SystemUtil> systemUtilProvider, Provider<Logger> loggerProvider) {
    return proxyProvideDateUtil(module, systemUtilProvider.get(), loggerProvider.get());
  }

  public static ApplicationModule_ProvideDateUtilFactory create(ApplicationModule module,
      Provider<SystemUtil> systemUtilProvider, Provider<Logger> loggerProvider) {
    return new ApplicationModule_ProvideDateUtilFactory(module, systemUtilProvider, loggerProvider);
  }

  public static DateUtil proxyProvideDateUtil(ApplicationModule instance, SystemUtil systemUtil,
      Logger logger) {
    // A null from the module becomes a NullPointerException carrying this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(instance.provideDateUtil(systemUtil, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
