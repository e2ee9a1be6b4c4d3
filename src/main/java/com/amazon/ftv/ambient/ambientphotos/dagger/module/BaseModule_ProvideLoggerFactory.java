/*
 * Hands the Logger built by BaseModule to Dagger. The static provideLogger calls the module and
 * throws a NullPointerException with a fixed message if the module returns null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseModule_ProvideLoggerFactory implements Factory<Logger> {
  private final BaseModule module;

  public BaseModule_ProvideLoggerFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    // Nothing is cached here: each get asks the module again.
    return provideLogger(module);
  }

  public static BaseModule_ProvideLoggerFactory create(BaseModule module) {
    return new BaseModule_ProvideLoggerFactory(module);
  }

  public static Logger provideLogger(BaseModule instance) {
    return Preconditions.checkNotNull(instance.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
