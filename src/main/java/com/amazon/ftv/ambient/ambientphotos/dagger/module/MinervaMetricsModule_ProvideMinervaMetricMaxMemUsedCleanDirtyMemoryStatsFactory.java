/*
 * Serves the MinervaMetrics instance that
 * MinervaMetricsModule.provideMinervaMetricMaxMemUsedCleanDirtyMemoryStats builds from a Logger, a
 * MinervaMetricsWriter and an ArcusSamplingRateControllerProvider. get() fetches the three values
 * from their providers in declaration order and passes them, together with the stored module, to
 * the static helper, which calls the module method once. This factory takes the same inputs as the
 * MaxMemUsedCleanDirty factory, but each calls its own module method. No caching and no null check
 * are applied.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyMemoryStatsFactory implements Factory<MinervaMetrics> {
    private final MinervaMetricsModule module;
    private final Provider<Logger> loggerProvider;
    private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;
    private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

    /**
     * The constructor stores the providers without calling them, so no dependency is created until
     * get() is invoked.
     */
    public MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyMemoryStatsFactory(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
        this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
    }

    @Override
    public MinervaMetrics get() {
        return provideMinervaMetricMaxMemUsedCleanDirtyMemoryStats(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get(), this.arcusSamplingRateControllerProvider.get());
    }

    public static MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyMemoryStatsFactory create(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
        return new MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyMemoryStatsFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
    }

    public static MinervaMetrics provideMinervaMetricMaxMemUsedCleanDirtyMemoryStats(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter writer, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
        // A null return from the module is not intercepted here and reaches whoever requested the
        // MinervaMetrics.
        return instance.provideMinervaMetricMaxMemUsedCleanDirtyMemoryStats(logger, writer, arcusSamplingRateControllerProvider);
    }
}
