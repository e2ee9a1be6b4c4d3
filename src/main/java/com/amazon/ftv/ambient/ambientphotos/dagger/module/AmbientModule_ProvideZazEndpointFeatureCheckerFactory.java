/*
 * Supplies a ZazEndpointFeatureChecker by obtaining the Android Context, a WeblabManager and an
 * ArcusBackgroundControllerProvider from injected providers. It passes them to
 * AmbientModule.provideZazEndpointFeatureChecker. get() resolves them on each call and delegates
 * to the static method, which requires a non-null result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.featurecheckers.ZazEndpointFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class AmbientModule_ProvideZazEndpointFeatureCheckerFactory
    implements Factory<ZazEndpointFeatureChecker> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<WeblabManager> weblabManagerProvider;

  /**
   * A javax Provider wrapping an ArcusBackgroundControllerProvider. Calling get() on it yields the
   * provider object the module expects, not a controller.
   */
  private final Provider<ArcusBackgroundControllerProvider>
      arcusBackgroundControllerProvider;

  public AmbientModule_ProvideZazEndpointFeatureCheckerFactory(
      AmbientModule module,
      Provider<Context> contextProvider,
      Provider<WeblabManager> weblabManagerProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.weblabManagerProvider = weblabManagerProvider;
    this.arcusBackgroundControllerProvider = arcusBackgroundControllerProvider;
  }

  @Override
  public ZazEndpointFeatureChecker get() {
    // Dependencies are read in argument order, context first. The module method runs again on
    // every call because nothing is cached here.
    return provideZazEndpointFeatureChecker(
        module,
        contextProvider.get(),
        weblabManagerProvider.get(),
        arcusBackgroundControllerProvider.get());
  }

  public static AmbientModule_ProvideZazEndpointFeatureCheckerFactory create(
      AmbientModule module,
      Provider<Context> contextProvider,
      Provider<WeblabManager> weblabManagerProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider) {
    return new AmbientModule_ProvideZazEndpointFeatureCheckerFactory(
        module, contextProvider, weblabManagerProvider, arcusBackgroundControllerProvider);
  }

  /**
   * Usable without a factory when all three dependencies are already at hand.
   */
  public static ZazEndpointFeatureChecker provideZazEndpointFeatureChecker(
      AmbientModule instance,
      Context context,
      WeblabManager weblabManager,
      ArcusBackgroundControllerProvider arcusBackgroundControllerProvider) {
    // A null from the module triggers NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideZazEndpointFeatureChecker(
            context, weblabManager, arcusBackgroundControllerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
