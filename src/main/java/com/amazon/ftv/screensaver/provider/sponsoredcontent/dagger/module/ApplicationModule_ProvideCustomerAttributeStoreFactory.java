/*
 * Supplies a CustomerAttributeStore by resolving a Context provider and passing the result to
 * ApplicationModule.provideCustomerAttributeStore, which calls CustomerAttributeStore.getInstance.
 * The static method turns a null result into a NullPointerException, and the factory itself keeps
 * no store between calls.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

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
    // The Context is fetched from the provider on every call, not once at construction, so
    // whatever the provider yields at that moment is used.
    return provideCustomerAttributeStore(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideCustomerAttributeStoreFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideCustomerAttributeStoreFactory(module, contextProvider);
  }

  public static CustomerAttributeStore provideCustomerAttributeStore(
      ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideCustomerAttributeStore(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
