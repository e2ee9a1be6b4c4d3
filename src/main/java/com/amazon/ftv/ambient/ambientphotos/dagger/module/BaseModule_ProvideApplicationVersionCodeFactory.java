/*
 * Supplies the application's version code as an Integer by passing a Context and a Logger, taken
 * from their providers, to BaseModule.provideApplicationVersionCode.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvideApplicationVersionCodeFactory implements Factory<Integer> {
  private final BaseModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  public BaseModule_ProvideApplicationVersionCodeFactory(BaseModule module, Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Integer get() {
    // The int from the static method is autoboxed to Integer here. Both providers are queried on
    // every call, the Context before the Logger.
    return provideApplicationVersionCode(module, contextProvider.get(), loggerProvider.get());
  }

  public static BaseModule_ProvideApplicationVersionCodeFactory create(BaseModule module, Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
    return new BaseModule_ProvideApplicationVersionCodeFactory(module, contextProvider, loggerProvider);
  }

  /**
   * No null check is needed here, because the module returns a primitive int, which cannot be
   * null.
   */
  public static int provideApplicationVersionCode(BaseModule instance, Context context, Logger logger) {
    return instance.provideApplicationVersionCode(context, logger);
  }
}
