/*
 * Creates the MinervaMetrics object served by
 * MinervaMetricsModule.provideMinervaMetricAmbientStarted from a Logger, a MinervaMetricsWriter
 * and an ArcusSamplingRateControllerProvider. On every call, get() asks each of its three
 * providers for a value in that order and forwards them with the module held since construction.
 * The factory caches nothing and adds no null check, so a null from the module reaches the
 * consumer unchanged.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricAmbientStartedFactory implements Factory<MinervaMetrics> {
    private final MinervaMetricsModule module;
    private final Provider<Logger> loggerProvider;
    private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;
    /**
     * This field is a javax Provider whose type is itself a provider. get() unwraps only the outer
     * layer and passes the ArcusSamplingRateControllerProvider object to the module as is.
     */
    private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

    public MinervaMetricsModule_ProvideMinervaMetricAmbientStartedFactory(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
        this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
    }

    @Override
    public MinervaMetrics get() {
        return provideMinervaMetricAmbientStarted(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get(), this.arcusSamplingRateControllerProvider.get());
    }

    public static MinervaMetricsModule_ProvideMinervaMetricAmbientStartedFactory create(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
        return new MinervaMetricsModule_ProvideMinervaMetricAmbientStartedFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
    }

    /**
     * Static entry point for callers that already hold all three values; it forwards them in the
     * order the module method declares.
     */
    public static MinervaMetrics provideMinervaMetricAmbientStarted(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter writer, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
        return instance.provideMinervaMetricAmbientStarted(logger, writer, arcusSamplingRateControllerProvider);
    }
}
