/*
 * Hands out the MinervaMetrics object that
 * MinervaMetricsModule.provideMinervaMetricGetThumbnailTime builds from three injected inputs: a
 * Logger, a MinervaMetricsWriter and an ArcusSamplingRateControllerProvider. The inputs are
 * requested through their providers only when get() runs, never in the constructor, so creating
 * the factory creates none of its dependencies. Nothing is stored between calls, and no null check
 * is applied to the module's return value.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricGetThumbnailTimeFactory implements Factory<MinervaMetrics> {
    private final MinervaMetricsModule module;
    private final Provider<Logger> loggerProvider;
    private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;
    private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

    public MinervaMetricsModule_ProvideMinervaMetricGetThumbnailTimeFactory(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
        this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
    }

    @Override
    public MinervaMetrics get() {
        // The writer passed here is whatever minervaMetricsWriterProvider yields at this moment;
        // whether it is the same writer each time is decided by that provider, not by this class.
        return provideMinervaMetricGetThumbnailTime(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get(), this.arcusSamplingRateControllerProvider.get());
    }

    /**
     * Equivalent to calling the constructor, so wiring code can build the factory through a static
     * call.
     */
    public static MinervaMetricsModule_ProvideMinervaMetricGetThumbnailTimeFactory create(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
        return new MinervaMetricsModule_ProvideMinervaMetricGetThumbnailTimeFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
    }

    public static MinervaMetrics provideMinervaMetricGetThumbnailTime(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter writer, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
        return instance.provideMinervaMetricGetThumbnailTime(logger, writer, arcusSamplingRateControllerProvider);
    }
}
