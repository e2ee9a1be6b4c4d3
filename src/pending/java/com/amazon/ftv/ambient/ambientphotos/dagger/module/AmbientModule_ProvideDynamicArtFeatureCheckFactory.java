/*
 * Supplies DynamicArtFeatureCheck instances by calling
 * AmbientModule.provideDynamicArtFeatureCheck, which takes no inputs; get() repeats that call each
 * time and keeps no result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.utils.DynamicArtFeatureCheck;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AmbientModule_ProvideDynamicArtFeatureCheckFactory implements Factory<DynamicArtFeatureCheck> {
  private final AmbientModule module;

  public AmbientModule_ProvideDynamicArtFeatureCheckFactory(AmbientModule module) {
    this.module = module;
  }

  @Override
  public DynamicArtFeatureCheck get() {
    return provideDynamicArtFeatureCheck(module);
  }

  public static AmbientModule_ProvideDynamicArtFeatureCheckFactory create(AmbientModule module) {
    return new AmbientModule_ProvideDynamicArtFeatureCheckFactory(module);
  }

  // A null from the module method is turned into a NullPointerException with the message shown, so
  // callers never receive null here.
  public static DynamicArtFeatureCheck provideDynamicArtFeatureCheck(AmbientModule instance) {
    return Preconditions.checkNotNull(instance.provideDynamicArtFeatureCheck(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
