/*
 * Turns the module's AEBCS-events provide method into a Dagger Factory for a MinervaMetricsWriter.
 * The factory stores the module and five Providers: a metrics client, an app-version dimension
 * provider, an ArcusDimensionValidator, a logger and a should-log flag. On each get() it reads
 * every Provider once, unboxes the flag and passes the values through the static
 * provideMinervaWriterAmbientAEBCSEvents helper to the module. The factory keeps no result of its
 * own, so two calls to get() mean two calls into the module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Because Dagger's Factory extends javax.inject.Provider, this object can be handed to anything
 * that expects a Provider of the writer.
 */
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientAEBCSEventsFactory implements Factory<MinervaMetricsWriter> {
    /**
     * Used as the receiver of the provide call; it is the only dependency not wrapped in a
     * Provider, so it is fixed when the factory is created.
     */
    private final MinervaMetricsModule module;

    private final Provider<AmazonMinerva> minervaClientProvider;

    private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

    private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * Read at get() time, so the flag reflects whatever its Provider returns then; for example,
     * Boolean.TRUE reaches the module as the primitive true.
     */
    private final Provider<Boolean> shouldLogMetricsProvider;

    public MinervaMetricsModule_ProvideMinervaWriterAmbientAEBCSEventsFactory(MinervaMetricsModule module,
                                                                              Provider<AmazonMinerva> minervaClientProvider,
                                                                              Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                              Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
                                                                              Provider<Logger> loggerProvider,
                                                                              Provider<Boolean> shouldLogMetricsProvider
    ) {
        // Only references are stored, with no checks or copies, so the exact Provider objects
        // passed in are the ones consulted on every later get().
        this.module = module;
        this.minervaClientProvider = minervaClientProvider;
        this.appVersionDimensionProvider = appVersionDimensionProvider;
        this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
        this.loggerProvider = loggerProvider;
        this.shouldLogMetricsProvider = shouldLogMetricsProvider;
    }

    /**
     * Resolution happens here rather than in the constructor, which lets the graph wire factories
     * before any dependency exists.
     */
    @Override
    public MinervaMetricsWriter get() {
        // The argument order must match the helper's parameter order; swapping the two middle
        // Providers would not compile, because their types differ.
        return provideMinervaWriterAmbientAEBCSEvents(module, minervaClientProvider.get(),
                appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(),
                loggerProvider.get(), shouldLogMetricsProvider.get().booleanValue());
    }

    /**
     * Static shortcut for the constructor, taking the same six arguments in the same order.
     */
    public static MinervaMetricsModule_ProvideMinervaWriterAmbientAEBCSEventsFactory create(MinervaMetricsModule module,
                                                                                            Provider<AmazonMinerva> minervaClientProvider,
                                                                                            Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                                            Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
                                                                                            Provider<Logger> loggerProvider,
                                                                                            Provider<Boolean> shouldLogMetricsProvider
    ) {
        return new MinervaMetricsModule_ProvideMinervaWriterAmbientAEBCSEventsFactory(module,
                minervaClientProvider, appVersionDimensionProvider,
                arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
    }

    /**
     * Usable without a factory instance, for example when the values are already at hand; it adds
     * no behaviour beyond delegating to the given module instance.
     */
    public static MinervaMetricsWriter provideMinervaWriterAmbientAEBCSEvents(MinervaMetricsModule instance,
                                                                              AmazonMinerva minervaClient,
                                                                              AppVersionDimensionProvider appVersionDimensionProvider,
                                                                              ArcusDimensionValidator arcusDimensionValidator,
                                                                              Logger logger,
                                                                              boolean shouldLogMetrics
    ) {
        return instance.provideMinervaWriterAmbientAEBCSEvents(minervaClient, appVersionDimensionProvider,
                arcusDimensionValidator, logger, shouldLogMetrics);
    }
}
