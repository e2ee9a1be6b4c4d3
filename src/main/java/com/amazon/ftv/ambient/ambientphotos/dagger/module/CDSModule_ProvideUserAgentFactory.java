/*
 * Supplies a UserAgent for injection by passing the provided Context to
 * CDSModule.provideUserAgent, which builds the agent from the application context, and throws if
 * the result is null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.UserAgent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CDSModule_ProvideUserAgentFactory implements Factory<UserAgent> {
  private final CDSModule module;

  private final Provider<Context> contextProvider;

  public CDSModule_ProvideUserAgentFactory(CDSModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAgent get() {
    // The module constructs a new UserAgent each time it is invoked, so each call yields a new
    // one.
    return provideUserAgent(module, contextProvider.get());
  }

  public static CDSModule_ProvideUserAgentFactory create(CDSModule module, Provider<Context> contextProvider) {
    return new CDSModule_ProvideUserAgentFactory(module, contextProvider);
  }

  /**
   * Proxies {@link CDSModule#provideUserAgent(Context)}.
   */
  public static UserAgent provideUserAgent(CDSModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideUserAgent(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
