/*
 * Factory that fetches a Context and a MAPAccountManager from its two providers and passes them to
 * LibraryModule.provideHttpURLConnectionFactory, which returns an
 * AuthenticatedHttpURLConnectionFactory built from them. The result is declared as the Coral
 * client's HttpURLConnectionFactory type, so callers only see that type.
 */
package com.amazon.setu.androidclientlibrary.dagger.module;

import android.content.Context;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvideHttpURLConnectionFactoryFactory
    implements Factory<HttpURLConnectionFactory> {
  private final LibraryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MAPAccountManager> accountManagerProvider;

  public LibraryModule_ProvideHttpURLConnectionFactoryFactory(
      LibraryModule module,
      Provider<Context> contextProvider,
      Provider<MAPAccountManager> accountManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public HttpURLConnectionFactory get() {
    // Both providers are read on each call. The component caches the account manager provider, so
    // every connection factory built here shares one account manager, while the connection factory
    // itself is rebuilt each time because the component does not cache this provider.
    return Preconditions.checkNotNull(
        module.provideHttpURLConnectionFactory(
            contextProvider.get(), accountManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LibraryModule_ProvideHttpURLConnectionFactoryFactory create(
      LibraryModule module,
      Provider<Context> contextProvider,
      Provider<MAPAccountManager> accountManagerProvider) {
    return new LibraryModule_ProvideHttpURLConnectionFactoryFactory(
        module, contextProvider, accountManagerProvider);
  }

  /** Proxies {@link LibraryModule#provideHttpURLConnectionFactory(Context, MAPAccountManager)}. */
  public static HttpURLConnectionFactory provideHttpURLConnectionFactory(
      LibraryModule instance, Context applicationContext, MAPAccountManager accountManager) {
    return Preconditions.checkNotNull(
        instance.provideHttpURLConnectionFactory(applicationContext, accountManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
