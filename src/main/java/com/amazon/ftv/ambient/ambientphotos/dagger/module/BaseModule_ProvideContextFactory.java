/*
 * Exposes the Android Context held by BaseModule to Dagger. get calls the module on every request,
 * and the static method turns a null result into a NullPointerException carrying a fixed message.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseModule_ProvideContextFactory implements Factory<Context> {
  private final BaseModule module;

  public BaseModule_ProvideContextFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static BaseModule_ProvideContextFactory create(BaseModule module) {
    return new BaseModule_ProvideContextFactory(module);
  }

  public static Context provideContext(BaseModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
