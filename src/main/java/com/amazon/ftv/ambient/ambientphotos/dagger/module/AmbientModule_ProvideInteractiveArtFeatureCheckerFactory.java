/*
 * Builds an InteractiveArtFeatureChecker from an AmbientContext and an
 * ArcusBackgroundControllerProvider by delegating to AmbientModule. get() resolves both providers
 * and routes through the static provideInteractiveArtFeatureChecker, which callers that already
 * hold the two objects can also use.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.InteractiveArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideInteractiveArtFeatureCheckerFactory implements Factory<InteractiveArtFeatureChecker> {
  private final AmbientModule module;

  private final Provider<AmbientContext> screensaverContextProvider;

  /**
   * A javax.inject Provider whose product is itself an ArcusBackgroundControllerProvider object.
   * get() unwraps one level, so the module receives that object, not this Provider.
   */
  private final Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider;

  public AmbientModule_ProvideInteractiveArtFeatureCheckerFactory(AmbientModule module,
      Provider<AmbientContext> screensaverContextProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider) {
    this.module = module;
    this.screensaverContextProvider = screensaverContextProvider;
    this.arcusBackgroundControllerProvider = arcusBackgroundControllerProvider;
  }

  @Override
  public InteractiveArtFeatureChecker get() {
    // The context is fetched before the controller provider, matching the module's parameter
    // order. Each get() repeats both fetches and the module call.
    return provideInteractiveArtFeatureChecker(module, screensaverContextProvider.get(), arcusBackgroundControllerProvider.get());
  }

  public static AmbientModule_ProvideInteractiveArtFeatureCheckerFactory create(
      AmbientModule module, Provider<AmbientContext> screensaverContextProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider) {
    return new AmbientModule_ProvideInteractiveArtFeatureCheckerFactory(module, screensaverContextProvider, arcusBackgroundControllerProvider);
  }

  public static InteractiveArtFeatureChecker provideInteractiveArtFeatureChecker(
      AmbientModule module, AmbientContext screensaverContext,
      ArcusBackgroundControllerProvider arcusBackgroundControllerProvider) {
    // Throws NullPointerException with this message if the module returns null, so a null checker
    // is never handed out.
    return Preconditions.checkNotNull(module.provideInteractiveArtFeatureChecker(screensaverContext, arcusBackgroundControllerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
