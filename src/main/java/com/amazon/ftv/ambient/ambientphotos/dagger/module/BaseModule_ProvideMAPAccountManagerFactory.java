/*
 * Supplies the MAPAccountManager from BaseModule to Dagger. get calls the static
 * provideMAPAccountManager, which forwards to the module and turns a null result into a
 * NullPointerException.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseModule_ProvideMAPAccountManagerFactory implements Factory<MAPAccountManager> {
  private final BaseModule module;

  public BaseModule_ProvideMAPAccountManagerFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public MAPAccountManager get() {
    // Runs on every request, so any single-instance behaviour must come from the module or from a
    // component-level scope.
    return provideMAPAccountManager(module);
  }

  public static BaseModule_ProvideMAPAccountManagerFactory create(BaseModule module) {
    return new BaseModule_ProvideMAPAccountManagerFactory(module);
  }

  public static MAPAccountManager provideMAPAccountManager(BaseModule instance) {
    return Preconditions.checkNotNull(instance.provideMAPAccountManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
