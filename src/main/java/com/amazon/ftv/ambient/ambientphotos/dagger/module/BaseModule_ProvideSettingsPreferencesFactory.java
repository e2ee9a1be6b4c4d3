/*
 * Supplies SettingsPreferences by passing a Context and a Logger, taken from their providers, to
 * BaseModule.provideSettingsPreferences. A null result is rejected.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.screensaver.framework.log.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseModule_ProvideSettingsPreferencesFactory implements Factory<SettingsPreferences> {
  private final BaseModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Only keeps the providers; neither one is called until get.
   */
  public BaseModule_ProvideSettingsPreferencesFactory(BaseModule module, Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SettingsPreferences get() {
    // The Context is taken before the Logger, following argument order, and both are taken again
    // on every call.
    return provideSettingsPreferences(module, contextProvider.get(), loggerProvider.get());
  }

  public static BaseModule_ProvideSettingsPreferencesFactory create(BaseModule module, Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
    return new BaseModule_ProvideSettingsPreferencesFactory(module, contextProvider, loggerProvider);
  }

  public static SettingsPreferences provideSettingsPreferences(BaseModule instance, Context context, Logger logger) {
    // Throws a NullPointerException with the message below if the module returns null.
    return Preconditions.checkNotNull(instance.provideSettingsPreferences(context, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
