/*
 * Factory that reads a Context from its provider and calls LibraryModule.provideAccountManager,
 * which initialises MAP for that context and then creates a MAPAccountManager.
 */
package com.amazon.setu.androidclientlibrary.dagger.module;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvideAccountManagerFactory
    implements Factory<MAPAccountManager> {
  private final LibraryModule module;

  private final Provider<Context> contextProvider;

  public LibraryModule_ProvideAccountManagerFactory(
      LibraryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MAPAccountManager get() {
    // The context is fetched on each call; the component wraps this factory in DoubleCheck, so MAP
    // initialisation and account manager creation happen on the first successful get() only, and
    // later calls receive the cached manager.
    return Preconditions.checkNotNull(
        module.provideAccountManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LibraryModule_ProvideAccountManagerFactory create(
      LibraryModule module, Provider<Context> contextProvider) {
    return new LibraryModule_ProvideAccountManagerFactory(module, contextProvider);
  }

  /** Proxies {@link LibraryModule#provideAccountManager(Context)}. */
  public static MAPAccountManager provideAccountManager(LibraryModule instance, Context context) {
    // No caching applies here, so MAP initialisation runs on each call.
    return Preconditions.checkNotNull(
        instance.provideAccountManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
