/*
 * Supplies the MinervaMetrics instance returned by
 * MinervaMetricsModule.provideMinervaMetricGetThumbnailSuccess, built from a Logger, a
 * MinervaMetricsWriter and an ArcusSamplingRateControllerProvider. Each get() resolves those three
 * providers afresh and calls the module method on the MinervaMetricsModule passed to the
 * constructor, so two get() calls run the module method twice. The result is returned without a
 * null check.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Shares its constructor shape and dependency list with the other MinervaMetricsModule factories
 * in this package, and only the module method it invokes differs. A change to that method's
 * parameters must therefore be matched in the fields, the constructor, create and get here.
 */
public final class MinervaMetricsModule_ProvideMinervaMetricGetThumbnailSuccessFactory implements Factory<MinervaMetrics> {
    private final MinervaMetricsModule module;
    private final Provider<Logger> loggerProvider;
    private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;
    private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

    public MinervaMetricsModule_ProvideMinervaMetricGetThumbnailSuccessFactory(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
        this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
    }

    @Override
    public MinervaMetrics get() {
        // If any provider throws, the module method is never called and the exception propagates
        // out of get().
        return provideMinervaMetricGetThumbnailSuccess(this.module, this.loggerProvider.get(), this.minervaMetricsWriterProvider.get(), this.arcusSamplingRateControllerProvider.get());
    }

    public static MinervaMetricsModule_ProvideMinervaMetricGetThumbnailSuccessFactory create(MinervaMetricsModule module, Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
        return new MinervaMetricsModule_ProvideMinervaMetricGetThumbnailSuccessFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
    }

    public static MinervaMetrics provideMinervaMetricGetThumbnailSuccess(MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter writer, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
        return instance.provideMinervaMetricGetThumbnailSuccess(logger, writer, arcusSamplingRateControllerProvider);
    }
}
