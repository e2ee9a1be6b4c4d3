/*
 * Provides the MinervaMetrics value from
 * MinervaMetricsModule.provideMinervaMetricMaxMemUsedCleanDirty, passing in a Logger, a
 * MinervaMetricsWriter and an ArcusSamplingRateControllerProvider taken from providers. Control
 * runs from get(), which pulls from all three providers, to the static helper, which calls the
 * module instance captured at construction. No value is cached, and a null return is passed
 * through, unlike the MetricsModule factories that reject null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyFactory implements Factory<MinervaMetrics> {
    /**
     * This is the module whose provideMinervaMetricMaxMemUsedCleanDirty method runs on every
     * get(); because the field is final, it stays fixed for the factory's lifetime.
     */
    private final MinervaMetricsModule module;
    private final Provider<Logger> loggerProvider;
    private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;
    private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

    public MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyFactory(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
        this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
    }

    @Override
    public MinervaMetrics get() {
        // Three provider lookups happen on each call before the module method runs.
        return provideMinervaMetricMaxMemUsedCleanDirty(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get(), this.arcusSamplingRateControllerProvider.get());
    }

    public static MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyFactory create(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
        return new MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
    }

    /**
     * Public and static so the three values can be supplied directly; any exception the module
     * method throws propagates unchanged to the caller.
     */
    public static MinervaMetrics provideMinervaMetricMaxMemUsedCleanDirty(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter writer, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
        return instance.provideMinervaMetricMaxMemUsedCleanDirty(logger, writer, arcusSamplingRateControllerProvider);
    }
}
