/*
 * Makes the module's Aps-events provide method available to Dagger as a Factory of
 * MinervaMetricsWriter. Five Providers and the module are captured up front. get() resolves the
 * Providers one after another, converts the flag to a primitive, and passes all values through the
 * static helper to the module's provideMinervaWriterAmbientApsEvents. Each get() builds its
 * arguments afresh and calls the module again, since the factory holds no previous result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientApsEventsFactory implements Factory<MinervaMetricsWriter> {
    /**
     * Direct reference shared by every get() call; only the Provider-supplied arguments can differ
     * from call to call.
     */
    private final MinervaMetricsModule module;

    /**
     * Left unresolved until get(), so no client exists just because the factory does.
     */
    private final Provider<AmazonMinerva> minervaClientProvider;

    private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

    private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * Its value is unboxed on use; Boolean.TRUE becomes true for the module, and null ends get()
     * with NullPointerException.
     */
    private final Provider<Boolean> shouldLogMetricsProvider;

    public MinervaMetricsModule_ProvideMinervaWriterAmbientApsEventsFactory(MinervaMetricsModule module,
                                                                            Provider<AmazonMinerva> minervaClientProvider,
                                                                            Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                            Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
                                                                            Provider<Logger> loggerProvider,
                                                                            Provider<Boolean> shouldLogMetricsProvider
    ) {
        // Assignments only, with no copying, so later changes in what a Provider returns show up
        // on the next get().
        this.module = module;
        this.minervaClientProvider = minervaClientProvider;
        this.appVersionDimensionProvider = appVersionDimensionProvider;
        this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
        this.loggerProvider = loggerProvider;
        this.shouldLogMetricsProvider = shouldLogMetricsProvider;
    }

    /**
     * Each call reads every Provider exactly once before calling the module.
     */
    @Override
    public MinervaMetricsWriter get() {
        // Because arguments are evaluated left to right, the client Provider runs first and the
        // flag Provider last.
        return provideMinervaWriterAmbientApsEvents(module, minervaClientProvider.get(),
                appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(),
                loggerProvider.get(), shouldLogMetricsProvider.get().booleanValue());
    }

    /**
     * Mirror of the constructor for graph wiring; it takes identical arguments in identical order.
     */
    public static MinervaMetricsModule_ProvideMinervaWriterAmbientApsEventsFactory create(MinervaMetricsModule module,
                                                                                          Provider<AmazonMinerva> minervaClientProvider,
                                                                                          Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                                          Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
                                                                                          Provider<Logger> loggerProvider,
                                                                                          Provider<Boolean> shouldLogMetricsProvider
    ) {
        return new MinervaMetricsModule_ProvideMinervaWriterAmbientApsEventsFactory(module,
                minervaClientProvider, appVersionDimensionProvider,
                arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
    }

    /**
     * Lets already-resolved values skip the Provider step; the module method alone determines the
     * returned writer.
     */
    public static MinervaMetricsWriter provideMinervaWriterAmbientApsEvents(MinervaMetricsModule instance,
                                                                            AmazonMinerva minervaClient,
                                                                            AppVersionDimensionProvider appVersionDimensionProvider,
                                                                            ArcusDimensionValidator arcusDimensionValidator,
                                                                            Logger logger,
                                                                            boolean shouldLogMetrics
    ) {
        return instance.provideMinervaWriterAmbientApsEvents(minervaClient, appVersionDimensionProvider,
                arcusDimensionValidator, logger, shouldLogMetrics);
    }
}
