/*
 * Supplies the AmbientLibrary.ClientContext held by BaseModule to Dagger and needs no other
 * dependencies. get delegates to the static provideAppContext, which calls the module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseModule_ProvideAppContextFactory implements Factory<AmbientLibrary.ClientContext> {
  private final BaseModule module;

  public BaseModule_ProvideAppContextFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public AmbientLibrary.ClientContext get() {
    return provideAppContext(module);
  }

  public static BaseModule_ProvideAppContextFactory create(BaseModule module) {
    return new BaseModule_ProvideAppContextFactory(module);
  }

  public static AmbientLibrary.ClientContext provideAppContext(BaseModule instance) {
    // Throws a NullPointerException with the message below if the module returns null.
    return Preconditions.checkNotNull(instance.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
