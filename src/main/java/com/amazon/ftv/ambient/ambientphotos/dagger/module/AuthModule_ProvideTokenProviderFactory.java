/*
 * Wraps AuthModule.provideTokenProvider as a factory with no dependencies. Each get() calls the
 * module again, and the static helper turns a null result into an exception.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.clouddrive.cdasdk.TokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess")
public final class AuthModule_ProvideTokenProviderFactory implements Factory<TokenProvider> {
  private final AuthModule module;

  public AuthModule_ProvideTokenProviderFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public TokenProvider get() {
    return provideTokenProvider(module);
  }

  public static AuthModule_ProvideTokenProviderFactory create(AuthModule module) {
    return new AuthModule_ProvideTokenProviderFactory(module);
  }

  public static TokenProvider provideTokenProvider(AuthModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideTokenProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
