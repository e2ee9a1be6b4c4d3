/*
 * Factory for Logger. get() calls the static provideLogger, which has the module create a new
 * AndroidLogger tagged with the module's fixed prefix and throws NullPointerException on a null
 * result. Each get() therefore returns a separate logger object.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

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
    return provideLogger(module);
  }

  public static ApplicationModule_ProvideLoggerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideLoggerFactory(module);
  }

  public static Logger provideLogger(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
