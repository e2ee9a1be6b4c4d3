/*
 * Supplies the SharedPreferenceManager binding from ApplicationModule, either through get() on a
 * Factory instance or through the static helper, which both reach the same null-checked call.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.SharedPreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSharedPreferenceManagerFactory implements Factory<SharedPreferenceManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSharedPreferenceManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferenceManager get() {
    // This factory keeps no instance of its own, so each get() calls the module method again.
    return provideSharedPreferenceManager(module);
  }

  public static ApplicationModule_ProvideSharedPreferenceManagerFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideSharedPreferenceManagerFactory(module);
  }

  public static SharedPreferenceManager provideSharedPreferenceManager(ApplicationModule instance) {
    // A null result throws a NullPointerException with this message at injection time.
    return Preconditions.checkNotNull(instance.provideSharedPreferenceManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
