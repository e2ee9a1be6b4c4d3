/*
 * Supplies SystemUtil from ApplicationModule.provideSystemUtil, which needs a Logger. The Logger
 * comes from an injected Provider rather than a fixed instance, so the factory holds the module
 * and that provider together.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSystemUtilFactory implements Factory<SystemUtil> {
  private final ApplicationModule module;

  private final Provider<Logger> loggerProvider;

  public ApplicationModule_ProvideSystemUtilFactory(ApplicationModule module,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SystemUtil get() {
    // The logger provider is queried on every get(), before the module method runs, so the Logger
    // is resolved per request.
    return provideSystemUtil(module, loggerProvider.get());
  }

  public static ApplicationModule_ProvideSystemUtilFactory create(ApplicationModule module,
      Provider<Logger> loggerProvider) {
    return new ApplicationModule_ProvideSystemUtilFactory(module, loggerProvider);
  }

  public static SystemUtil provideSystemUtil(ApplicationModule instance, Logger logger) {
    // The module must not return null; if it does, a NullPointerException with this message is
    // thrown.
    return Preconditions.checkNotNull(instance.provideSystemUtil(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
