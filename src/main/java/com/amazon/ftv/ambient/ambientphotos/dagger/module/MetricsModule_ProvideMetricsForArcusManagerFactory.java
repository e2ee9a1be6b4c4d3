/*
 * Produces a Metrics value through a separate module method, provideMetricsForArcusManager, using
 * a MinervaMetrics taken from its provider. Each get() re-reads the provider and re-runs the
 * module method, and a null result ends in NullPointerException rather than reaching the consumer.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsModule_ProvideMetricsForArcusManagerFactory implements Factory<Metrics> {
    private final MetricsModule module;
    private final Provider<MinervaMetrics> minervaMetricsProvider;

    public MetricsModule_ProvideMetricsForArcusManagerFactory(MetricsModule module, Provider<MinervaMetrics> minervaMetricsProvider) {
        this.module = module;
        this.minervaMetricsProvider = minervaMetricsProvider;
    }

    @Override
    public Metrics get() {
        // The provider is consulted on every call, so whether the same MinervaMetrics is reused
        // depends on that provider, not on this class.
        return provideMetricsForArcusManager(this.module, this.minervaMetricsProvider.get());
    }

    public static MetricsModule_ProvideMetricsForArcusManagerFactory create(MetricsModule module, Provider<MinervaMetrics> minervaMetricsProvider) {
        return new MetricsModule_ProvideMetricsForArcusManagerFactory(module, minervaMetricsProvider);
    }

    public static Metrics provideMetricsForArcusManager(MetricsModule instance, MinervaMetrics minervaMetrics) {
        return Preconditions.checkNotNull(instance.provideMetricsForArcusManager(minervaMetrics), "Cannot return null from a non-@Nullable @Provides method");
    }
}
