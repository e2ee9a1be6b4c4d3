/*
 * Creates a DynamicArtFeatureChecker from a Context and an ArcusBackgroundControllerProvider by
 * delegating to AmbientModule.provideDynamicArtFeatureChecker. Both inputs are pulled from their
 * providers only when get runs. The static method then makes the module call and enforces a
 * non-null result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.featurecheckers.DynamicArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideDynamicArtFeatureCheckerFactory implements Factory<DynamicArtFeatureChecker> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  /**
   * The field is a Provider of a type whose own name ends in Provider. get unwraps only the outer
   * Provider and hands the ArcusBackgroundControllerProvider object itself to the module.
   */
  private final Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider;

  public AmbientModule_ProvideDynamicArtFeatureCheckerFactory(AmbientModule module,
      Provider<Context> contextProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.arcusBackgroundControllerProvider = arcusBackgroundControllerProvider;
  }

  @Override
  public DynamicArtFeatureChecker get() {
    // context is resolved before the Arcus object, and every get call makes a fresh module call.
    return provideDynamicArtFeatureChecker(module, contextProvider.get(), arcusBackgroundControllerProvider.get());
  }

  public static AmbientModule_ProvideDynamicArtFeatureCheckerFactory create(AmbientModule module,
      Provider<Context> contextProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider) {
    return new AmbientModule_ProvideDynamicArtFeatureCheckerFactory(module, contextProvider, arcusBackgroundControllerProvider);
  }

  public static DynamicArtFeatureChecker provideDynamicArtFeatureChecker(AmbientModule instance,
      Context context, ArcusBackgroundControllerProvider arcusBackgroundControllerProvider) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDynamicArtFeatureChecker(context, arcusBackgroundControllerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
