/*
 * Supplies the Logger by calling ApplicationModule.provideLogger, which takes no inputs, so the
 * factory holds only the module. get() and provideInstance both end in proxyProvideLogger, where a
 * null result is turned into a NullPointerException.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLoggerFactory implements Factory<Logger> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLoggerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    // Calls the module on every invocation; no Logger is cached here.
    return provideInstance(module);
  }

  public static Logger provideInstance(ApplicationModule module) {
    return proxyProvideLogger(module);
  }

  public static ApplicationModule_ProvideLoggerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideLoggerFactory(module);
  }

  public static Logger proxyProvideLogger(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
