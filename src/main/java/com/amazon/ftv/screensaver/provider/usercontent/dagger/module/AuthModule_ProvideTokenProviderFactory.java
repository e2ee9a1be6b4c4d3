/*
 * Exposes AuthModule's stored TokenProvider as a Factory. get() goes through provideInstance to
 * proxyProvideTokenProvider, which returns the module's field. That field is set only in the
 * AuthModule constructor, so a module built with null makes every get() throw NullPointerException
 * with the stated message.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.clouddrive.cdasdk.TokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthModule_ProvideTokenProviderFactory implements Factory<TokenProvider> {
  private final AuthModule module;

  public AuthModule_ProvideTokenProviderFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public TokenProvider get() {
    return provideInstance(module);
  }

  public static TokenProvider provideInstance(AuthModule module) {
    return proxyProvideTokenProvider(module);
  }

  public static AuthModule_ProvideTokenProviderFactory create(AuthModule module) {
    return new AuthModule_ProvideTokenProviderFactory(module);
  }

  public static TokenProvider proxyProvideTokenProvider(AuthModule instance) {
    return Preconditions.checkNotNull(instance.provideTokenProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
