/*
 * Supplies a SystemUtil from ApplicationModule.provideSystemUtil, given a Logger. get() passes the
 * module and the Logger provider to provideInstance, which resolves the Logger and hands it to
 * proxyProvideSystemUtil. Only that method calls the module and rejects null. The DateUtil, image
 * loader and image display helper factories in this package each take a SystemUtil provider.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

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
    // Each get() makes a fresh Logger lookup and a fresh module call.
    return provideInstance(module, loggerProvider);
  }

  public static SystemUtil provideInstance(ApplicationModule module,
      Provider<Logger> loggerProvider) {
    return proxyProvideSystemUtil(module, loggerProvider.get());
  }

  public static ApplicationModule_ProvideSystemUtilFactory create(ApplicationModule module,
      Provider<Logger> loggerProvider) {
    return new ApplicationModule_ProvideSystemUtilFactory(module, loggerProvider);
  }

  public static SystemUtil proxyProvideSystemUtil(ApplicationModule instance, Logger logger) {
    return Preconditions.checkNotNull(instance.provideSystemUtil(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
