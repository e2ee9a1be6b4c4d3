/*
 * Turns a ProfileHelper into a ProfileTypeDimensionProvider through AmbientModule. The instance
 * path resolves the ProfileHelper on each get() and passes it to the static
 * provideProfileTypeDimensionProvider, which calls the module and refuses a null result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ProfileTypeDimensionProvider;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideProfileTypeDimensionProviderFactory implements Factory<ProfileTypeDimensionProvider> {
  private final AmbientModule module;

  /**
   * Provider of the ProfileHelper dependency. It is resolved only when get() runs, not at
   * construction.
   */
  private final Provider<ProfileHelper> profileHelperProvider;

  public AmbientModule_ProvideProfileTypeDimensionProviderFactory(AmbientModule module,
      Provider<ProfileHelper> profileHelperProvider) {
    this.module = module;
    this.profileHelperProvider = profileHelperProvider;
  }

  @Override
  public ProfileTypeDimensionProvider get() {
    // Each call takes a ProfileHelper from its provider before invoking the module, so nothing
    // carries over between calls.
    return provideProfileTypeDimensionProvider(module, profileHelperProvider.get());
  }

  public static AmbientModule_ProvideProfileTypeDimensionProviderFactory create(
      AmbientModule module, Provider<ProfileHelper> profileHelperProvider) {
    return new AmbientModule_ProvideProfileTypeDimensionProviderFactory(module, profileHelperProvider);
  }

  public static ProfileTypeDimensionProvider provideProfileTypeDimensionProvider(
      AmbientModule module, ProfileHelper profileHelper) {
    // Null from the module raises NullPointerException with this message. A null ProfileHelper
    // argument is not checked here.
    return Preconditions.checkNotNull(module.provideProfileTypeDimensionProvider(profileHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
