/*
 * Creates a SponsoredContentFeatureChecker from an Android Context, a WeblabManager and an
 * ArcusBackgroundControllerProvider by delegating to AmbientModule. The three providers are stored
 * at construction and resolved only when get() runs. The static
 * provideSponsoredContentFeatureChecker then calls the module and rejects a null result, and it
 * can also be used with objects that are already built.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.featurecheckers.SponsoredContentFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideSponsoredContentFeatureCheckerFactory implements Factory<SponsoredContentFeatureChecker> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<WeblabManager> weblabManagerProvider;

  /**
   * A javax.inject Provider that yields an ArcusBackgroundControllerProvider object. get() unwraps
   * it once before the module call.
   */
  private final Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider;

  public AmbientModule_ProvideSponsoredContentFeatureCheckerFactory(AmbientModule module,
      Provider<Context> contextProvider, Provider<WeblabManager> weblabManagerProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.weblabManagerProvider = weblabManagerProvider;
    this.arcusBackgroundControllerProvider = arcusBackgroundControllerProvider;
  }

  @Override
  public SponsoredContentFeatureChecker get() {
    // Resolves the context, then the WeblabManager, then the controller provider, matching the
    // module's argument order. Both the lookups and the module call are repeated on every request.
    return provideSponsoredContentFeatureChecker(module, contextProvider.get(), weblabManagerProvider.get(), arcusBackgroundControllerProvider.get());
  }

  public static AmbientModule_ProvideSponsoredContentFeatureCheckerFactory create(
      AmbientModule module, Provider<Context> contextProvider,
      Provider<WeblabManager> weblabManagerProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider) {
    return new AmbientModule_ProvideSponsoredContentFeatureCheckerFactory(module, contextProvider, weblabManagerProvider, arcusBackgroundControllerProvider);
  }

  public static SponsoredContentFeatureChecker provideSponsoredContentFeatureChecker(
      AmbientModule module, Context context, WeblabManager weblabManager,
      ArcusBackgroundControllerProvider arcusBackgroundControllerProvider) {
    // A null checker from the module fails with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideSponsoredContentFeatureChecker(context, weblabManager, arcusBackgroundControllerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
