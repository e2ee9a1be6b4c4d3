/*
 * Bridges the module's application-events provide method to Dagger's Factory contract for a
 * MinervaMetricsWriter. The constructor records the module and five Providers without resolving
 * any of them. Each get() then reads the client, the app-version dimension provider, the
 * ArcusDimensionValidator, the logger and the should-log flag, in that order. It unboxes the flag
 * and routes everything through the static provideMinervaWriterAmbientApplicationEvents helper
 * into the module. Because nothing is stored between calls, repeated get() calls each reach the
 * module anew.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientApplicationEventsFactory implements Factory<MinervaMetricsWriter> {
    /**
     * Acts as the receiver of the provide method; being a plain field, it cannot change after
     * construction.
     */
    private final MinervaMetricsModule module;

    private final Provider<AmazonMinerva> minervaClientProvider;

    private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

    /**
     * Resolved once per get(); if the validator's Provider throws, the logger and flag Providers
     * are not read for that call.
     */
    private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * Must yield a non-null Boolean, because get() unboxes it with booleanValue().
     */
    private final Provider<Boolean> shouldLogMetricsProvider;

    public MinervaMetricsModule_ProvideMinervaWriterAmbientApplicationEventsFactory(MinervaMetricsModule module,
                                                                                    Provider<AmazonMinerva> minervaClientProvider,
                                                                                    Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                                    Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
                                                                                    Provider<Logger> loggerProvider,
                                                                                    Provider<Boolean> shouldLogMetricsProvider
    ) {
        // Stores references only; the Providers are consulted later, on every get(), not here.
        this.module = module;
        this.minervaClientProvider = minervaClientProvider;
        this.appVersionDimensionProvider = appVersionDimensionProvider;
        this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
        this.loggerProvider = loggerProvider;
        this.shouldLogMetricsProvider = shouldLogMetricsProvider;
    }

    /**
     * Fulfils Provider.get(); the graph calls it whenever a writer for application events is
     * needed.
     */
    @Override
    public MinervaMetricsWriter get() {
        // The parameter positions of the static helper fix the argument order here, and the module
        // method receives them in the same sequence.
        return provideMinervaWriterAmbientApplicationEvents(module, minervaClientProvider.get(),
                appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(),
                loggerProvider.get(), shouldLogMetricsProvider.get().booleanValue());
    }

    /**
     * Builds the factory exactly as the constructor does; it does no caching or scoping of its
     * own.
     */
    public static MinervaMetricsModule_ProvideMinervaWriterAmbientApplicationEventsFactory create(MinervaMetricsModule module,
                                                                                                 Provider<AmazonMinerva> minervaClientProvider,
                                                                                                 Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                                                 Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
                                                                                                 Provider<Logger> loggerProvider,
                                                                                                 Provider<Boolean> shouldLogMetricsProvider
    ) {
        return new MinervaMetricsModule_ProvideMinervaWriterAmbientApplicationEventsFactory(module,
                minervaClientProvider, appVersionDimensionProvider,
                arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
    }

    /**
     * Pure delegation to the module instance, so the module's method defines the writer's
     * configuration.
     */
    public static MinervaMetricsWriter provideMinervaWriterAmbientApplicationEvents(MinervaMetricsModule instance,
                                                                                    AmazonMinerva minervaClient,
                                                                                    AppVersionDimensionProvider appVersionDimensionProvider,
                                                                                    ArcusDimensionValidator arcusDimensionValidator,
                                                                                    Logger logger,
                                                                                    boolean shouldLogMetrics
    ) {
        return instance.provideMinervaWriterAmbientApplicationEvents(minervaClient, appVersionDimensionProvider,
                arcusDimensionValidator, logger, shouldLogMetrics);
    }
}
