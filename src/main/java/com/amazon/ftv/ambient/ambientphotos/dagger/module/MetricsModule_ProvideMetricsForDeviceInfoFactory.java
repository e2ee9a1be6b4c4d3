/*
 * Resolves a Metrics value via MetricsModule.provideMetricsForDeviceInfo, feeding it the
 * MinervaMetrics obtained from minervaMetricsProvider at call time. The module object given to the
 * constructor is the one whose method runs, so every value this factory returns comes from that
 * same MetricsModule.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsModule_ProvideMetricsForDeviceInfoFactory implements Factory<Metrics> {
    private final MetricsModule module;
    private final Provider<MinervaMetrics> minervaMetricsProvider;

    public MetricsModule_ProvideMetricsForDeviceInfoFactory(MetricsModule module, Provider<MinervaMetrics> minervaMetricsProvider) {
        this.module = module;
        this.minervaMetricsProvider = minervaMetricsProvider;
    }

    @Override
    public Metrics get() {
        return provideMetricsForDeviceInfo(this.module, this.minervaMetricsProvider.get());
    }

    public static MetricsModule_ProvideMetricsForDeviceInfoFactory create(MetricsModule module, Provider<MinervaMetrics> minervaMetricsProvider) {
        return new MetricsModule_ProvideMetricsForDeviceInfoFactory(module, minervaMetricsProvider);
    }

    public static Metrics provideMetricsForDeviceInfo(MetricsModule instance, MinervaMetrics minervaMetrics) {
        // Preconditions.checkNotNull throws NullPointerException carrying the given message when
        // the module returns null; otherwise the value passes through unchanged.
        return Preconditions.checkNotNull(instance.provideMetricsForDeviceInfo(minervaMetrics), "Cannot return null from a non-@Nullable @Provides method");
    }
}
