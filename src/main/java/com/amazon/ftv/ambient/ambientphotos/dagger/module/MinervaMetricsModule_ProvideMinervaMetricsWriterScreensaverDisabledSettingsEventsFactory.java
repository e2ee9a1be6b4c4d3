/*
 * Adapts one MinervaMetricsModule method, the one for screensaver-disabled settings events, to
 * Dagger's Factory so the injection graph can ask for a MinervaMetricsWriter on demand. The
 * constructor and create() only store the module and five Providers. Nothing is resolved until
 * get() runs. Then each Provider is read once, the Boolean is unboxed, and the values go through
 * the static helper into the module method. Each get() calls the module again, so whether writers
 * are reused depends on the module or on scoping outside this class.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsWriterScreensaverDisabledSettingsEventsFactory implements Factory<MinervaMetricsWriter> {
    /**
     * Held directly rather than through a Provider, so every writer this factory yields comes from
     * the same module object.
     */
    private final MinervaMetricsModule module;

    /**
     * Kept unresolved, so building the factory creates no client; the client is fetched only
     * inside get().
     */
    private final Provider<AmazonMinerva> minervaClientProvider;

    private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

    private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * Supplies a boxed flag that get() unboxes; a null from this Provider makes get() throw
     * NullPointerException.
     */
    private final Provider<Boolean> shouldLogMetricsProvider;

    public MinervaMetricsModule_ProvideMinervaMetricsWriterScreensaverDisabledSettingsEventsFactory(
            MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
            Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
            Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider, Provider<Logger> loggerProvider,
            Provider<Boolean> shouldLogMetricsProvider
    ) {
        this.module = module;
        this.minervaClientProvider = minervaClientProvider;
        this.appVersionDimensionProvider = appVersionDimensionProvider;
        this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
        this.loggerProvider = loggerProvider;
        this.shouldLogMetricsProvider = shouldLogMetricsProvider;
    }

    @Override
    public MinervaMetricsWriter get() {
        // Java evaluates the arguments left to right, so the Providers are read in field order; if
        // one throws, the later ones are never asked and no writer is built.
        return provideMinervaMetricsWriterScreensaverDisabledSettingsEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get().booleanValue());
    }

    /**
     * Does nothing beyond calling the constructor, so a null module or Provider only surfaces when
     * get() dereferences it.
     */
    public static MinervaMetricsModule_ProvideMinervaMetricsWriterScreensaverDisabledSettingsEventsFactory create(
            MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
            Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
            Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider, Provider<Logger> loggerProvider,
            Provider<Boolean> shouldLogMetricsProvider
    ) {
        return new MinervaMetricsModule_ProvideMinervaMetricsWriterScreensaverDisabledSettingsEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
    }

    /**
     * Serves callers that already hold resolved values; it forwards every argument unchanged, and
     * the module method alone decides what writer comes back.
     */
    public static MinervaMetricsWriter provideMinervaMetricsWriterScreensaverDisabledSettingsEvents(
            MinervaMetricsModule instance, AmazonMinerva minervaClient,
            AppVersionDimensionProvider appVersionDimensionProvider,
            ArcusDimensionValidator arcusDimensionValidator, Logger logger, boolean shouldLogMetrics
    ) {
        return instance.provideMinervaMetricsWriterScreensaverDisabledSettingsEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
    }
}
