/*
 * Creates a WeblabManager through AmbientModule.provideWeblabManager from five provided values:
 * the Android Context, AmbientContext, logger, SystemUtil and an Integer version code. get() reads
 * the providers each time and delegates to the static method, which unboxes the version code and
 * rejects a null result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class AmbientModule_ProvideWeblabManagerFactory implements Factory<WeblabManager> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AmbientContext> ambientContextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  /**
   * Boxed because it comes from a provider. get() unboxes it when calling the static method, so a
   * null Integer would throw NullPointerException before the module is called.
   */
  private final Provider<Integer> versionCodeProvider;

  public AmbientModule_ProvideWeblabManagerFactory(
      AmbientModule module,
      Provider<Context> contextProvider,
      Provider<AmbientContext> ambientContextProvider,
      Provider<Logger> loggerProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<Integer> versionCodeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.ambientContextProvider = ambientContextProvider;
    this.loggerProvider = loggerProvider;
    this.systemUtilProvider = systemUtilProvider;
    this.versionCodeProvider = versionCodeProvider;
  }

  @Override
  public WeblabManager get() {
    // The five providers are read in the order listed, and the module method is invoked on every
    // call.
    return provideWeblabManager(
        module,
        contextProvider.get(),
        ambientContextProvider.get(),
        loggerProvider.get(),
        systemUtilProvider.get(),
        versionCodeProvider.get());
  }

  public static AmbientModule_ProvideWeblabManagerFactory create(
      AmbientModule module,
      Provider<Context> contextProvider,
      Provider<AmbientContext> ambientContextProvider,
      Provider<Logger> loggerProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<Integer> versionCodeProvider) {
    return new AmbientModule_ProvideWeblabManagerFactory(
        module,
        contextProvider,
        ambientContextProvider,
        loggerProvider,
        systemUtilProvider,
        versionCodeProvider);
  }

  /**
   * Takes a primitive int, so direct callers pass the version code already unboxed.
   */
  public static WeblabManager provideWeblabManager(
      AmbientModule instance,
      Context context,
      AmbientContext ambientContext,
      Logger logger,
      SystemUtil systemUtil,
      int versionCode) {
    // A null from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideWeblabManager(context, ambientContext, logger, systemUtil, versionCode),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
