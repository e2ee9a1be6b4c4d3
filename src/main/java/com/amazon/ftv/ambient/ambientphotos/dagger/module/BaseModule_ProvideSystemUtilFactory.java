/*
 * Supplies a SystemUtil to the injector: get() draws a Context and a Logger from its providers and
 * hands them to BaseModule.provideSystemUtil, and a null result is rejected.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseModule_ProvideSystemUtilFactory implements Factory<SystemUtil> {
  private final BaseModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  public BaseModule_ProvideSystemUtilFactory(BaseModule module,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SystemUtil get() {
    // Both providers are asked again on every get(), so whether the Context, Logger or resulting
    // SystemUtil are shared between calls depends on those providers and the module, not on this
    // factory.
    return provideSystemUtil(module, contextProvider.get(), loggerProvider.get());
  }

  public static BaseModule_ProvideSystemUtilFactory create(BaseModule module,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
    return new BaseModule_ProvideSystemUtilFactory(module, contextProvider, loggerProvider);
  }

  /**
   * Proxies {@link BaseModule#provideSystemUtil(Context, Logger)}.
   */
  public static SystemUtil provideSystemUtil(
      BaseModule instance, Context context, Logger logger) {
    // If the module method returns null, checkNotNull throws a NullPointerException with the
    // message below, and the caller never receives null.
    return Preconditions.checkNotNull(instance.provideSystemUtil(context, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
