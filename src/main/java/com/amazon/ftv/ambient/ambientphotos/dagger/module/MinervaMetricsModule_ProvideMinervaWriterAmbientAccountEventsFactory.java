/*
 * Exposes the module's account-events provide method as a Dagger Factory that yields a
 * MinervaMetricsWriter. A module reference and five Providers are captured at construction. get()
 * then resolves the metrics client, the app-version dimension provider, the
 * ArcusDimensionValidator, the logger and the should-log flag, in that order. It hands them to the
 * static helper, which calls provideMinervaWriterAmbientAccountEvents on the module. No result is
 * cached here, so every get() triggers a fresh module call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientAccountEventsFactory implements Factory<MinervaMetricsWriter> {
    /**
     * Fixed at construction and shared by all get() calls; this factory never replaces it.
     */
    private final MinervaMetricsModule module;

    private final Provider<AmazonMinerva> minervaClientProvider;

    private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

    /**
     * One of five deferred dependencies; its validator is obtained only when a writer is actually
     * requested.
     */
    private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * The flag arrives boxed and is turned into a primitive in get(); a null value would raise
     * NullPointerException there instead of reaching the module.
     */
    private final Provider<Boolean> shouldLogMetricsProvider;

    public MinervaMetricsModule_ProvideMinervaWriterAmbientAccountEventsFactory(MinervaMetricsModule module,
                                                                                Provider<AmazonMinerva> minervaClientProvider,
                                                                                Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                                Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
                                                                                Provider<Logger> loggerProvider,
                                                                                Provider<Boolean> shouldLogMetricsProvider
    ) {
        // Plain field stores with no validation, so a null argument passes through silently until
        // get() uses it.
        this.module = module;
        this.minervaClientProvider = minervaClientProvider;
        this.appVersionDimensionProvider = appVersionDimensionProvider;
        this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
        this.loggerProvider = loggerProvider;
        this.shouldLogMetricsProvider = shouldLogMetricsProvider;
    }

    /**
     * Each call pulls one value from every Provider, so a Provider that hands out new objects
     * gives each writer its own set.
     */
    @Override
    public MinervaMetricsWriter get() {
        // Delegating through the static method keeps one code path for both the Factory route and
        // direct callers.
        return provideMinervaWriterAmbientAccountEvents(module, minervaClientProvider.get(),
                appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(),
                loggerProvider.get(), shouldLogMetricsProvider.get().booleanValue());
    }

    /**
     * Equivalent to new with the same arguments; it exists so the graph can build the factory
     * through a static call.
     */
    public static MinervaMetricsModule_ProvideMinervaWriterAmbientAccountEventsFactory create(MinervaMetricsModule module,
                                                                                              Provider<AmazonMinerva> minervaClientProvider,
                                                                                              Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                                              Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
                                                                                              Provider<Logger> loggerProvider,
                                                                                              Provider<Boolean> shouldLogMetricsProvider
    ) {
        return new MinervaMetricsModule_ProvideMinervaWriterAmbientAccountEventsFactory(module,
                minervaClientProvider, appVersionDimensionProvider,
                arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
    }

    /**
     * Forwards its five values to the module unchanged; the returned writer is exactly what the
     * module returns.
     */
    public static MinervaMetricsWriter provideMinervaWriterAmbientAccountEvents(MinervaMetricsModule instance,
                                                                                AmazonMinerva minervaClient,
                                                                                AppVersionDimensionProvider appVersionDimensionProvider,
                                                                                ArcusDimensionValidator arcusDimensionValidator,
                                                                                Logger logger,
                                                                                boolean shouldLogMetrics
    ) {
        return instance.provideMinervaWriterAmbientAccountEvents(minervaClient, appVersionDimensionProvider,
                arcusDimensionValidator, logger, shouldLogMetrics);
    }
}
