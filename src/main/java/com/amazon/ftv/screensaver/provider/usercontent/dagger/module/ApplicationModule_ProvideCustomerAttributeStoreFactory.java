/*
 * Supplies CustomerAttributeStore by resolving a Context and passing it to
 * ApplicationModule.provideCustomerAttributeStore. That method asks
 * CustomerAttributeStore.getInstance for the store, and the result is null-checked.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import android.content.Context;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCustomerAttributeStoreFactory
    implements Factory<CustomerAttributeStore> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideCustomerAttributeStoreFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomerAttributeStore get() {
    // No instance is held here; each call resolves the Context again and repeats the getInstance
    // lookup.
    return provideInstance(module, contextProvider);
  }

  public static CustomerAttributeStore provideInstance(
      ApplicationModule module, Provider<Context> contextProvider) {
    return proxyProvideCustomerAttributeStore(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideCustomerAttributeStoreFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideCustomerAttributeStoreFactory(module, contextProvider);
  }

  public static CustomerAttributeStore proxyProvideCustomerAttributeStore(
      ApplicationModule instance, Context context) {
    // If getInstance returns null, the check throws a NullPointerException with this message, so
    // the failure shows up at injection time.
    return Preconditions.checkNotNull(
        instance.provideCustomerAttributeStore(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
