package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amazon.ftv.ambient.ambientphotos.AmbientGlideModule;
import com.amazon.ftv.screensaver.provider.usercontent.glide.UserPhotoGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module entry point, as Glide's annotation processor would generate it: Glide
 * looks this class up by name at start and hands its registry to the library module
 * {@link UserPhotoGlideModule}, then its options and registry to {@link AmbientGlideModule}.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final AmbientGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new AmbientGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    new UserPhotoGlideModule().registerComponents(context, glide, registry);
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }
}
