/*
 * Supplies the CustomerAttributeStore from BaseModule to Dagger. This is the same type that the
 * AccountInfo factory in this package consumes through a Provider.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseModule_ProvideCustomerAttributeStoreFactory implements Factory<CustomerAttributeStore> {
  private final BaseModule module;

  public BaseModule_ProvideCustomerAttributeStoreFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public CustomerAttributeStore get() {
    return provideCustomerAttributeStore(module);
  }

  public static BaseModule_ProvideCustomerAttributeStoreFactory create(BaseModule module) {
    return new BaseModule_ProvideCustomerAttributeStoreFactory(module);
  }

  public static CustomerAttributeStore provideCustomerAttributeStore(BaseModule instance) {
    // Rejects a null store with a NullPointerException instead of injecting it.
    return Preconditions.checkNotNull(instance.provideCustomerAttributeStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
