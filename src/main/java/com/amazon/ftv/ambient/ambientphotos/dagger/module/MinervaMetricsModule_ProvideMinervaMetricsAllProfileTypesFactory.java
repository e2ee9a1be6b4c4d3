/*
 * Builds a MinervaMetrics object from a Logger and four storage-related MinervaMetrics instances
 * by delegating to MinervaMetricsModule.provideMinervaMetricsAllProfileTypes. The providers are
 * stored at construction and resolved only when get() is called. The static provide method then
 * rejects a null result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAllProfileTypesFactory implements Factory<MinervaMetrics> {
    private final MinervaMetricsModule module;

    private final Provider<Logger> loggerProvider;

    /**
     * cacheSizeMB, dataSizeMB, apkSizeMB and storageStatsException share the MinervaMetrics type.
     * Their positions must match the module method in every list here, or values would be swapped
     * without a compile error.
     */
    private final Provider<MinervaMetrics> cacheSizeMBProvider;

    private final Provider<MinervaMetrics> dataSizeMBProvider;

    private final Provider<MinervaMetrics> apkSizeMBProvider;

    private final Provider<MinervaMetrics> storageStatsExceptionProvider;

    public MinervaMetricsModule_ProvideMinervaMetricsAllProfileTypesFactory(MinervaMetricsModule module,
        Provider<Logger> loggerProvider, Provider<MinervaMetrics> cacheSizeMBProvider,
        Provider<MinervaMetrics> dataSizeMBProvider,
        Provider<MinervaMetrics> apkSizeMBProvider,
        Provider<MinervaMetrics> storageStatsExceptionProvider) {
        this.module = module;

        this.loggerProvider = loggerProvider;

        this.cacheSizeMBProvider = cacheSizeMBProvider;

        this.dataSizeMBProvider = dataSizeMBProvider;

        this.apkSizeMBProvider = apkSizeMBProvider;

        this.storageStatsExceptionProvider = storageStatsExceptionProvider;

    }

    @Override
    public MinervaMetrics get() {
        // Resolves the logger first and then the four metrics, left to right, on every call.
        // Nothing is cached, so each call builds a fresh result through the module.
        return provideMinervaMetricsAllProfileTypes(module, loggerProvider.get(), cacheSizeMBProvider.get(), dataSizeMBProvider.get(), apkSizeMBProvider.get(), storageStatsExceptionProvider.get());
    }

    public static MinervaMetricsModule_ProvideMinervaMetricsAllProfileTypesFactory create(
        MinervaMetricsModule module, Provider<Logger> loggerProvider,
        Provider<MinervaMetrics> cacheSizeMBProvider,
        Provider<MinervaMetrics> dataSizeMBProvider,
        Provider<MinervaMetrics> apkSizeMBProvider,
        Provider<MinervaMetrics> storageStatsExceptionProvider) {
        return new MinervaMetricsModule_ProvideMinervaMetricsAllProfileTypesFactory(module, loggerProvider, cacheSizeMBProvider, dataSizeMBProvider, apkSizeMBProvider, storageStatsExceptionProvider);
    }

    public static MinervaMetrics provideMinervaMetricsAllProfileTypes(MinervaMetricsModule instance,
        Logger logger, MinervaMetrics cacheSizeMB, MinervaMetrics dataSizeMB,
        MinervaMetrics apkSizeMB, MinervaMetrics storageStatsException) {
        // Throws a NullPointerException with the quoted message if the module returns null.
        // Otherwise it returns the module's result unchanged.
        return Preconditions.checkNotNull(instance.provideMinervaMetricsAllProfileTypes(logger, cacheSizeMB, dataSizeMB, apkSizeMB, storageStatsException), "Cannot return null from a non-@Nullable @Provides method");
    }
}
