/*
 * Presents the module's Cdrs-events provide method to Dagger as a Factory producing a
 * MinervaMetricsWriter. It captures the module plus Providers for the client, the app-version
 * dimension provider, the ArcusDimensionValidator, the logger and the should-log flag. get()
 * resolves them in that order, unboxes the flag and calls the module via the static helper.
 * Writers are not kept between calls, so each get() reaches the module again.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientCdrsEventsFactory implements Factory<MinervaMetricsWriter> {
    /**
     * Not wrapped in a Provider, so it is bound once at construction and reused for all writers.
     */
    private final MinervaMetricsModule module;

    private final Provider<AmazonMinerva> minervaClientProvider;

    private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

    /**
     * Resolved fresh on each get(), like the other Providers, and passed to the module unchanged.
     */
    private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * Unboxed in get() through booleanValue(), so its Provider must not return null.
     */
    private final Provider<Boolean> shouldLogMetricsProvider;

    public MinervaMetricsModule_ProvideMinervaWriterAmbientCdrsEventsFactory(MinervaMetricsModule module,
                                                                             Provider<AmazonMinerva> minervaClientProvider,
                                                                             Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                             Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
                                                                             Provider<Logger> loggerProvider,
                                                                             Provider<Boolean> shouldLogMetricsProvider
    ) {
        // Only stores what it is given; a null argument is not rejected here and fails later, at
        // get().
        this.module = module;
        this.minervaClientProvider = minervaClientProvider;
        this.appVersionDimensionProvider = appVersionDimensionProvider;
        this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
        this.loggerProvider = loggerProvider;
        this.shouldLogMetricsProvider = shouldLogMetricsProvider;
    }

    /**
     * Dependencies are obtained here, on demand, which keeps factory creation free of side
     * effects.
     */
    @Override
    public MinervaMetricsWriter get() {
        // Argument order follows the helper's parameter list; a Provider that throws stops
        // evaluation, so the remaining Providers are not read.
        return provideMinervaWriterAmbientCdrsEvents(module, minervaClientProvider.get(),
                appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(),
                loggerProvider.get(), shouldLogMetricsProvider.get().booleanValue());
    }

    /**
     * Static form of the constructor, used for wiring; it adds no checks or state.
     */
    public static MinervaMetricsModule_ProvideMinervaWriterAmbientCdrsEventsFactory create(MinervaMetricsModule module,
                                                                                           Provider<AmazonMinerva> minervaClientProvider,
                                                                                           Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                                           Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
                                                                                           Provider<Logger> loggerProvider,
                                                                                           Provider<Boolean> shouldLogMetricsProvider
    ) {
        return new MinervaMetricsModule_ProvideMinervaWriterAmbientCdrsEventsFactory(module,
                minervaClientProvider, appVersionDimensionProvider,
                arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
    }

    /**
     * Direct route for callers holding resolved values; it returns whatever the module's
     * provideMinervaWriterAmbientCdrsEvents returns.
     */
    public static MinervaMetricsWriter provideMinervaWriterAmbientCdrsEvents(MinervaMetricsModule instance,
                                                                             AmazonMinerva minervaClient,
                                                                             AppVersionDimensionProvider appVersionDimensionProvider,
                                                                             ArcusDimensionValidator arcusDimensionValidator,
                                                                             Logger logger,
                                                                             boolean shouldLogMetrics
    ) {
        return instance.provideMinervaWriterAmbientCdrsEvents(minervaClient, appVersionDimensionProvider,
                arcusDimensionValidator, logger, shouldLogMetrics);
    }
}
