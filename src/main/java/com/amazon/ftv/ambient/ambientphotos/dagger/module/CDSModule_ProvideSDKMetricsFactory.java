/*
 * Supplies SdkMetrics for injection: each get() takes a Metrics from its provider and returns the
 * module's AmbientSdkMetrics wrapped around it, rejecting null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.clouddrive.cdasdk.SdkMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CDSModule_ProvideSDKMetricsFactory implements Factory<SdkMetrics> {
  private final CDSModule module;

  private final Provider<Metrics> metricsProvider;

  public CDSModule_ProvideSDKMetricsFactory(CDSModule module, Provider<Metrics> metricsProvider) {
    this.module = module;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public SdkMetrics get() {
    // The module constructs a new AmbientSdkMetrics each time, so two get() calls return different
    // objects even when the Metrics provider returns the same one.
    return provideSDKMetrics(module, metricsProvider.get());
  }

  public static CDSModule_ProvideSDKMetricsFactory create(CDSModule module, Provider<Metrics> metricsProvider) {
    return new CDSModule_ProvideSDKMetricsFactory(module, metricsProvider);
  }

  /**
   * Proxies {@link CDSModule#provideSDKMetrics(Metrics)}.
   */
  public static SdkMetrics provideSDKMetrics(CDSModule instance, Metrics metrics) {
    // For CDSModule as shown this check cannot fail, because the module returns a freshly
    // constructed object.
    return Preconditions.checkNotNull(instance.provideSDKMetrics(metrics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
