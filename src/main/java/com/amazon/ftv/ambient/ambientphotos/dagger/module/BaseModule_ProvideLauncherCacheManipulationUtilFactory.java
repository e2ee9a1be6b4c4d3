/*
 * Supplies a LauncherCacheManipulationUtil by passing a Context, taken from its provider, to
 * BaseModule.provideLauncherCacheManipulationUtil. get gets the Context again on every call, and
 * then the static method builds the result and checks it for null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.utils.LauncherCacheManipulationUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseModule_ProvideLauncherCacheManipulationUtilFactory implements Factory<LauncherCacheManipulationUtil> {
  private final BaseModule module;

  /**
   * This provider is called only in get, not at construction, so no Context is created when the
   * factory is made.
   */
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideLauncherCacheManipulationUtilFactory(BaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LauncherCacheManipulationUtil get() {
    return provideLauncherCacheManipulationUtil(module, contextProvider.get());
  }

  public static BaseModule_ProvideLauncherCacheManipulationUtilFactory create(BaseModule module, Provider<Context> contextProvider) {
    return new BaseModule_ProvideLauncherCacheManipulationUtilFactory(module, contextProvider);
  }

  public static LauncherCacheManipulationUtil provideLauncherCacheManipulationUtil(BaseModule instance, Context context) {
    // Throws a NullPointerException with the message below if the module returns null.
    return Preconditions.checkNotNull(instance.provideLauncherCacheManipulationUtil(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
