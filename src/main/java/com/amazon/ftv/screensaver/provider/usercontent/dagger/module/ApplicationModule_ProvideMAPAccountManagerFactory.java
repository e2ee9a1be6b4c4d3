/*
 * Supplies a MAPAccountManager from ApplicationModule.provideMAPAccountManager, which needs only
 * an Android Context. get() hands the module and the Context provider to provideInstance. That
 * method resolves the Context and passes it to proxyProvideMAPAccountManager for the module call
 * and the null check.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMAPAccountManagerFactory implements Factory<MAPAccountManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideMAPAccountManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MAPAccountManager get() {
    // The Context provider is asked again on each call, and the module is called again each time;
    // this factory stores no result.
    return provideInstance(module, contextProvider);
  }

  public static MAPAccountManager provideInstance(ApplicationModule module,
      Provider<Context> contextProvider) {
    return proxyProvideMAPAccountManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideMAPAccountManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideMAPAccountManagerFactory(module, contextProvider);
  }

  public static MAPAccountManager proxyProvideMAPAccountManager(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideMAPAccountManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
