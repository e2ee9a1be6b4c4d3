/*
 * Supplies a ClientConfig for injection by drawing a TokenProvider, UserAgent, SdkMetrics and
 * Context from four providers and passing them to CDSModule.provideClientConfig, which sets up the
 * builder according to the build flavor. The static helper throws rather than return null, so code
 * depending on ClientConfig never receives null from here.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.SdkMetrics;
import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.ftv.screensaver.framework.UserAgent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CDSModule_ProvideClientConfigFactory implements Factory<ClientConfig> {
  private final CDSModule module;

  /**
   * The field is named tokenProvider rather than tokenProviderProvider, so in get()
   * tokenProvider.get() yields the TokenProvider itself, not another provider.
   */
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<UserAgent> userAgentProvider;

  private final Provider<SdkMetrics> sdkMetricsProvider;

  private final Provider<Context> contextProvider;

  public CDSModule_ProvideClientConfigFactory(CDSModule module,
      Provider<TokenProvider> tokenProvider, Provider<UserAgent> userAgentProvider,
      Provider<SdkMetrics> sdkMetricsProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.tokenProvider = tokenProvider;
    this.userAgentProvider = userAgentProvider;
    this.sdkMetricsProvider = sdkMetricsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClientConfig get() {
    // The providers are queried left to right on every call. Inside the module the UserAgent is
    // read twice, once for its agent string and once for its version name.
    return provideClientConfig(module, tokenProvider.get(), userAgentProvider.get(), sdkMetricsProvider.get(), contextProvider.get());
  }

  public static CDSModule_ProvideClientConfigFactory create(CDSModule module,
      Provider<TokenProvider> tokenProvider, Provider<UserAgent> userAgentProvider,
      Provider<SdkMetrics> sdkMetricsProvider, Provider<Context> contextProvider) {
    return new CDSModule_ProvideClientConfigFactory(module, tokenProvider, userAgentProvider, sdkMetricsProvider, contextProvider);
  }

  /**
   * Proxies {@link CDSModule#provideClientConfig(TokenProvider, UserAgent, SdkMetrics, Context)}.
   */
  public static ClientConfig provideClientConfig(
      CDSModule instance, TokenProvider tokenProvider, UserAgent userAgent, SdkMetrics sdkMetrics, Context context) {
    return Preconditions.checkNotNull(instance.provideClientConfig(tokenProvider, userAgent, sdkMetrics, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
