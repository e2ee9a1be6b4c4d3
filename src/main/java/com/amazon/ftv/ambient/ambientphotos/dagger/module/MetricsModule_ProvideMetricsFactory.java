/*
 * Builds the Metrics binding from a MinervaMetrics instance. get() pulls one from
 * minervaMetricsProvider and hands it to MetricsModule.provideMetrics, then rejects a null result.
 * Nothing is cached here, so repeated get() calls yield whatever the module returns each time.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsModule_ProvideMetricsFactory implements Factory<Metrics> {
    private final MetricsModule module;
    private final Provider<MinervaMetrics> minervaMetricsProvider;

    public MetricsModule_ProvideMetricsFactory(MetricsModule module, Provider<MinervaMetrics> minervaMetricsProvider) {
        this.module = module;
        this.minervaMetricsProvider = minervaMetricsProvider;
    }

    @Override
    public Metrics get() {
        return provideMetrics(this.module, this.minervaMetricsProvider.get());
    }

    public static MetricsModule_ProvideMetricsFactory create(MetricsModule module, Provider<MinervaMetrics> minervaMetricsProvider) {
        return new MetricsModule_ProvideMetricsFactory(module, minervaMetricsProvider);
    }

    /**
     * Static so a caller that already holds a MinervaMetrics can reach the module without a
     * factory; a null from the module raises NullPointerException instead of being returned.
     */
    public static Metrics provideMetrics(MetricsModule instance, MinervaMetrics minervaMetrics) {
        return Preconditions.checkNotNull(instance.provideMetrics(minervaMetrics), "Cannot return null from a non-@Nullable @Provides method");
    }
}
