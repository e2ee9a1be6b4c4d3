/*
 * Adapts AmbientModule's AI art checker method to Dagger's Factory interface. It keeps the module
 * and one Provider for each of the method's three inputs, and every get() pulls current values
 * from those providers and rebuilds the checker through the static helper. The static helper calls
 * the module and applies Preconditions.checkNotNull, so a null from the module surfaces as a
 * NullPointerException carrying the given message.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AIArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideAIArtFeatureCheckerFactory implements Factory<AIArtFeatureChecker> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<WeblabManager> weblabManagerProvider;

  private final Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider;

  public AmbientModule_ProvideAIArtFeatureCheckerFactory(AmbientModule module,
      Provider<Context> contextProvider, Provider<WeblabManager> weblabManagerProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.weblabManagerProvider = weblabManagerProvider;
    this.arcusBackgroundControllerProvider = arcusBackgroundControllerProvider;
  }

  @Override
  public AIArtFeatureChecker get() {
    // Nothing is cached here. Each call resolves the context, WeblabManager and Arcus controller
    // providers in that order and, because the module uses new, yields a fresh checker.
    return provideAIArtFeatureChecker(module, contextProvider.get(), weblabManagerProvider.get(), arcusBackgroundControllerProvider.get());
  }

  /**
   * Equivalent to the constructor. It validates nothing, so a null provider is only noticed when
   * get() runs.
   */
  public static AmbientModule_ProvideAIArtFeatureCheckerFactory create(AmbientModule module,
      Provider<Context> contextProvider, Provider<WeblabManager> weblabManagerProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider) {
    return new AmbientModule_ProvideAIArtFeatureCheckerFactory(module, contextProvider, weblabManagerProvider, arcusBackgroundControllerProvider);
  }

  public static AIArtFeatureChecker provideAIArtFeatureChecker(AmbientModule instance,
      Context context, WeblabManager weblabManager,
      ArcusBackgroundControllerProvider arcusBackgroundControllerProvider) {
    return Preconditions.checkNotNull(instance.provideAIArtFeatureChecker(context, weblabManager, arcusBackgroundControllerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
