/*
 * Supplies the application Context to dependency injection by calling
 * ApplicationModule.provideApplicationContext and refusing a null result.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static ApplicationModule_ProvideApplicationContextFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationContextFactory(module);
  }

  /**
   * Static, so callers can get the Context without a factory instance; a null from the module
   * throws NullPointerException with the given message instead of being injected.
   */
  public static Context provideApplicationContext(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
