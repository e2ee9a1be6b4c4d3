/*
 * Yields a ProfileHelper that AmbientModule builds from a Logger. get() resolves the logger
 * provider, and the static provideProfileHelper makes the module call and checks it for null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideProfileHelperFactory implements Factory<ProfileHelper> {
  private final AmbientModule module;

  private final Provider<Logger> loggerProvider;

  public AmbientModule_ProvideProfileHelperFactory(AmbientModule module,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ProfileHelper get() {
    // Fetches the Logger and calls the module again on every call. No result is stored in this
    // factory.
    return provideProfileHelper(module, loggerProvider.get());
  }

  public static AmbientModule_ProvideProfileHelperFactory create(AmbientModule module,
      Provider<Logger> loggerProvider) {
    return new AmbientModule_ProvideProfileHelperFactory(module, loggerProvider);
  }

  public static ProfileHelper provideProfileHelper(AmbientModule module, Logger logger) {
    // A null ProfileHelper from the module ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideProfileHelper(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
