/*
 * Produces a PhotosSettingsManager from a LauncherSettingsProvider and an Android Context through
 * AmbientModule. get() resolves both providers on each call and hands them to the static
 * providePhotosSettingsManager, which makes the module call and rejects null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager;
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvidePhotosSettingsManagerFactory implements Factory<PhotosSettingsManager> {
  private final AmbientModule module;

  /**
   * A javax.inject Provider wrapping a LauncherSettingsProvider object. Its name drops the
   * Provider suffix that the context field uses.
   */
  private final Provider<LauncherSettingsProvider> launcherSettingsProvider;

  private final Provider<Context> contextProvider;

  public AmbientModule_ProvidePhotosSettingsManagerFactory(AmbientModule module,
      Provider<LauncherSettingsProvider> launcherSettingsProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.launcherSettingsProvider = launcherSettingsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PhotosSettingsManager get() {
    // Each call re-resolves both dependencies and re-invokes the module. Reuse of one manager
    // instance has to come from outside this factory.
    return providePhotosSettingsManager(module, launcherSettingsProvider.get(), contextProvider.get());
  }

  public static AmbientModule_ProvidePhotosSettingsManagerFactory create(AmbientModule module,
      Provider<LauncherSettingsProvider> launcherSettingsProvider,
      Provider<Context> contextProvider) {
    return new AmbientModule_ProvidePhotosSettingsManagerFactory(module, launcherSettingsProvider, contextProvider);
  }

  public static PhotosSettingsManager providePhotosSettingsManager(AmbientModule module,
      LauncherSettingsProvider launcherSettingsProvider, Context context) {
    // A null manager from the module is replaced by a NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePhotosSettingsManager(launcherSettingsProvider, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
