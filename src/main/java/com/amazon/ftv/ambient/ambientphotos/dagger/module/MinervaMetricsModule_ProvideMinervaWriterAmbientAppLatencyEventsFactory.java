/*
 * Wraps the module's app-latency provide method as a Dagger Factory for a MinervaMetricsWriter.
 * Unlike the sibling factories in this package, it depends on only four Providers: metrics client,
 * app-version dimension provider, logger and should-log flag. It has no ArcusDimensionValidator.
 * get() resolves those four in order, unboxes the flag and calls the module through the static
 * helper, producing a new module call each time.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientAppLatencyEventsFactory implements Factory<MinervaMetricsWriter> {
    /**
     * The module is kept as a direct reference; all writers from this factory come from this one
     * object.
     */
    private final MinervaMetricsModule module;

    private final Provider<AmazonMinerva> minervaClientProvider;

    private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

    /**
     * Deferred like the other Providers; the logger is obtained only when get() runs.
     */
    private final Provider<Logger> loggerProvider;

    /**
     * Its Boolean is unboxed in get(), so Provider output Boolean.FALSE becomes the primitive
     * false passed to the module, while null would throw NullPointerException.
     */
    private final Provider<Boolean> shouldLogMetricsProvider;

    public MinervaMetricsModule_ProvideMinervaWriterAmbientAppLatencyEventsFactory(MinervaMetricsModule module,
                                                                                   Provider<AmazonMinerva> minervaClientProvider,
                                                                                   Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                                   Provider<Logger> loggerProvider,
                                                                                   Provider<Boolean> shouldLogMetricsProvider
    ) {
        // Four Provider fields plus the module, matching the four-dependency signature of the
        // module method; adding a validator here would also require changing that method.
        this.module = module;
        this.minervaClientProvider = minervaClientProvider;
        this.appVersionDimensionProvider = appVersionDimensionProvider;
        this.loggerProvider = loggerProvider;
        this.shouldLogMetricsProvider = shouldLogMetricsProvider;
    }

    /**
     * No dependency is touched before this point, so building the factory has no side effects.
     */
    @Override
    public MinervaMetricsWriter get() {
        // Evaluation runs left to right, so the client is requested first and the flag last; an
        // exception from an earlier Provider leaves the later ones unread.
        return provideMinervaWriterAmbientAppLatencyEvents(module, minervaClientProvider.get(),
                appVersionDimensionProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get().booleanValue());
    }

    /**
     * Same five parameters as the constructor, in the same order, and no additional logic.
     */
    public static MinervaMetricsModule_ProvideMinervaWriterAmbientAppLatencyEventsFactory create(MinervaMetricsModule module,
                                                                                                 Provider<AmazonMinerva> minervaClientProvider,
                                                                                                 Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
                                                                                                 Provider<Logger> loggerProvider,
                                                                                                 Provider<Boolean> shouldLogMetricsProvider
    ) {
        return new MinervaMetricsModule_ProvideMinervaWriterAmbientAppLatencyEventsFactory(module,
                minervaClientProvider, appVersionDimensionProvider, loggerProvider, shouldLogMetricsProvider);
    }

    /**
     * Callable without a factory when the four values are already resolved; it simply returns the
     * module's writer.
     */
    public static MinervaMetricsWriter provideMinervaWriterAmbientAppLatencyEvents(MinervaMetricsModule instance,
                                                                                   AmazonMinerva minervaClient,
                                                                                   AppVersionDimensionProvider appVersionDimensionProvider,
                                                                                   Logger logger,
                                                                                   boolean shouldLogMetrics
    ) {
        return instance.provideMinervaWriterAmbientAppLatencyEvents(minervaClient, appVersionDimensionProvider, logger, shouldLogMetrics);
    }
}
