/*
 * Builds one MinervaMetrics object by collecting a Logger, a ProfileHelper and a long list of
 * separate MinervaMetrics instances and handing them all to
 * MinervaMetricsModule.provideMinervaMetricsAdultProfileMetrics. The constructor and create only
 * store providers, so nothing is resolved until get() is called. get() then pulls one value from
 * every provider and passes them, with the stored module, to the static provide method. That
 * method calls the module's instance method and rejects a null result, so callers receive either a
 * non-null MinervaMetrics or a NullPointerException. Nothing is cached between calls. The
 * parameter order must match across the constructor, create, get and both provide methods, because
 * most parameters share the MinervaMetrics type and the compiler cannot catch a swap.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAdultProfileMetricsFactory implements Factory<MinervaMetrics> {
    /**
     * Receiver for the instance provide method. It is stored once and passed unchanged to the
     * static provide method on every get(), so any state the module holds is shared by all objects
     * this factory builds.
     */
    private final MinervaMetricsModule module;

    /**
     * Resolved first in get(), because Java evaluates arguments left to right. The Logger it
     * yields is the first argument after the module, so any side effect of building it happens
     * before any metric is built.
     */
    private final Provider<Logger> loggerProvider;

    /**
     * Resolved second in get(). It is the only dependency here that is neither a Logger nor a
     * MinervaMetrics, which is where this factory's parameter list differs from the
     * all-profile-types factory.
     */
    private final Provider<ProfileHelper> profileHelperProvider;

    /**
     * Start of the error/success/time triples, which run in the order cds, prompto, aps, oneLens,
     * cdts, cdrs, dps. Every parameter list keeps each triple in error, success, time order. All
     * three members share the MinervaMetrics type, so swapping two of them would still compile but
     * hand the module the wrong metric.
     */
    private final Provider<MinervaMetrics> cdsOverallErrorProvider;

    private final Provider<MinervaMetrics> cdsOverallSuccessProvider;

    private final Provider<MinervaMetrics> cdsOverallTimeProvider;

    private final Provider<MinervaMetrics> promptoOverallErrorProvider;

    private final Provider<MinervaMetrics> promptoOverallSuccessProvider;

    private final Provider<MinervaMetrics> promptoOverallTimeProvider;

    private final Provider<MinervaMetrics> apsOverallErrorProvider;

    private final Provider<MinervaMetrics> apsOverallSuccessProvider;

    private final Provider<MinervaMetrics> apsOverallTimeProvider;

    private final Provider<MinervaMetrics> oneLensOverallErrorProvider;

    private final Provider<MinervaMetrics> oneLensOverallSuccessProvider;

    private final Provider<MinervaMetrics> oneLensOverallTimeProvider;

    private final Provider<MinervaMetrics> cdtsOverallErrorProvider;

    private final Provider<MinervaMetrics> cdtsOverallSuccessProvider;

    private final Provider<MinervaMetrics> cdtsOverallTimeProvider;

    private final Provider<MinervaMetrics> cdrsOverallErrorProvider;

    private final Provider<MinervaMetrics> cdrsOverallSuccessProvider;

    private final Provider<MinervaMetrics> cdrsOverallTimeProvider;

    /**
     * The dps triple comes last among the triples here, but second in the sDKMetrics group below,
     * so the two groups cannot be reordered by copying one's sequence onto the other.
     */
    private final Provider<MinervaMetrics> dpsOverallErrorProvider;

    private final Provider<MinervaMetrics> dpsOverallSuccessProvider;

    private final Provider<MinervaMetrics> dpsOverallTimeProvider;

    /**
     * From here the metrics are no longer grouped in triples. initializationDuration through
     * blankScreenSessionDuration are single values passed in exactly this sequence, between the
     * dps triple and the sDKMetrics group.
     */
    private final Provider<MinervaMetrics> initializationDurationProvider;

    private final Provider<MinervaMetrics> preliminaryResourcePrepDurationProvider;

    /**
     * The three maxMemUsedCleanDirty variants share a name prefix and a type, so only their
     * position tells them apart. Keep them in this order wherever they appear.
     */
    private final Provider<MinervaMetrics> maxMemUsedCleanDirtyProvider;

    private final Provider<MinervaMetrics> maxMemUsedCleanDirtyTotalSwapPssProvider;

    private final Provider<MinervaMetrics> maxMemUsedCleanDirtyMemoryStatsProvider;

    private final Provider<MinervaMetrics> storageAvailableMegabytesProvider;

    private final Provider<MinervaMetrics> blankScreenSessionDurationProvider;

    /**
     * Start of the sDKMetrics group, ordered CDS, DPS, Prompto, APS, OneLens. This differs from
     * the triple order above, where dps is last and prompto second, so each list has to be checked
     * on its own when parameters are added or moved.
     */
    private final Provider<MinervaMetrics> sDKMetricsCDSProvider;

    private final Provider<MinervaMetrics> sDKMetricsDPSProvider;

    private final Provider<MinervaMetrics> sDKMetricsPromptoProvider;

    private final Provider<MinervaMetrics> sDKMetricsAPSProvider;

    private final Provider<MinervaMetrics> sDKMetricsOneLensProvider;

    /**
     * The getThumbnail metrics follow the same error, success, time order as the triples above.
     */
    private final Provider<MinervaMetrics> getThumbnailErrorProvider;

    private final Provider<MinervaMetrics> getThumbnailSuccessProvider;

    private final Provider<MinervaMetrics> getThumbnailTimeProvider;

    /**
     * The remaining single metrics start here and run through the two disabledSettingCloudFetch
     * entries, which end every parameter list.
     */
    private final Provider<MinervaMetrics> appStartedProvider;

    private final Provider<MinervaMetrics> sessionLengthProvider;

    private final Provider<MinervaMetrics> thermalStateExceededProvider;

    private final Provider<MinervaMetrics> userContentItemRequestsProvider;

    private final Provider<MinervaMetrics> stockContentEventsProvider;

    private final Provider<MinervaMetrics> cloudServiceEventsProvider;

    private final Provider<MinervaMetrics> appLatencyEventsProvider;

    private final Provider<MinervaMetrics> aEBCSEventsProvider;

    private final Provider<MinervaMetrics> interactiveArtEventsProvider;

    private final Provider<MinervaMetrics> screensaverDisabledSettingsEventsProvider;

    /**
     * Success comes before Failure in this pair, the reverse of the error-first order used by the
     * triples. A maintainer who copies the triple pattern here would swap these two arguments
     * without any compile error.
     */
    private final Provider<MinervaMetrics> disabledSettingCloudFetchSuccessProvider;

    private final Provider<MinervaMetrics> disabledSettingCloudFetchFailureProvider;

    /**
     * Takes the module followed by one provider per module parameter, in the module method's
     * parameter order. No provider is checked for null here, so a null provider only shows up as a
     * NullPointerException once get() calls it.
     */
    public MinervaMetricsModule_ProvideMinervaMetricsAdultProfileMetricsFactory(MinervaMetricsModule module,
        Provider<Logger> loggerProvider, Provider<ProfileHelper> profileHelperProvider,
        Provider<MinervaMetrics> cdsOverallErrorProvider,
        Provider<MinervaMetrics> cdsOverallSuccessProvider,
        Provider<MinervaMetrics> cdsOverallTimeProvider,
        Provider<MinervaMetrics> promptoOverallErrorProvider,
        Provider<MinervaMetrics> promptoOverallSuccessProvider,
        Provider<MinervaMetrics> promptoOverallTimeProvider,
        Provider<MinervaMetrics> apsOverallErrorProvider,
        Provider<MinervaMetrics> apsOverallSuccessProvider,
        Provider<MinervaMetrics> apsOverallTimeProvider,
        Provider<MinervaMetrics> oneLensOverallErrorProvider,
        Provider<MinervaMetrics> oneLensOverallSuccessProvider,
        Provider<MinervaMetrics> oneLensOverallTimeProvider,
        Provider<MinervaMetrics> cdtsOverallErrorProvider,
        Provider<MinervaMetrics> cdtsOverallSuccessProvider,
        Provider<MinervaMetrics> cdtsOverallTimeProvider,
        Provider<MinervaMetrics> cdrsOverallErrorProvider,
        Provider<MinervaMetrics> cdrsOverallSuccessProvider,
        Provider<MinervaMetrics> cdrsOverallTimeProvider,
        Provider<MinervaMetrics> dpsOverallErrorProvider,
        Provider<MinervaMetrics> dpsOverallSuccessProvider,
        Provider<MinervaMetrics> dpsOverallTimeProvider,
        Provider<MinervaMetrics> initializationDurationProvider,
        Provider<MinervaMetrics> preliminaryResourcePrepDurationProvider,
        Provider<MinervaMetrics> maxMemUsedCleanDirtyProvider,
        Provider<MinervaMetrics> maxMemUsedCleanDirtyTotalSwapPssProvider,
        Provider<MinervaMetrics> maxMemUsedCleanDirtyMemoryStatsProvider,
        Provider<MinervaMetrics> storageAvailableMegabytesProvider,
        Provider<MinervaMetrics> blankScreenSessionDurationProvider,
        Provider<MinervaMetrics> sDKMetricsCDSProvider,
        Provider<MinervaMetrics> sDKMetricsDPSProvider,
        Provider<MinervaMetrics> sDKMetricsPromptoProvider,
        Provider<MinervaMetrics> sDKMetricsAPSProvider,
        Provider<MinervaMetrics> sDKMetricsOneLensProvider,
        Provider<MinervaMetrics> getThumbnailErrorProvider,
        Provider<MinervaMetrics> getThumbnailSuccessProvider,
        Provider<MinervaMetrics> getThumbnailTimeProvider,
        Provider<MinervaMetrics> appStartedProvider,
        Provider<MinervaMetrics> sessionLengthProvider,
        Provider<MinervaMetrics> thermalStateExceededProvider,
        Provider<MinervaMetrics> userContentItemRequestsProvider,
        Provider<MinervaMetrics> stockContentEventsProvider,
        Provider<MinervaMetrics> cloudServiceEventsProvider,
        Provider<MinervaMetrics> appLatencyEventsProvider,
        Provider<MinervaMetrics> aEBCSEventsProvider,
        Provider<MinervaMetrics> interactiveArtEventsProvider,
        Provider<MinervaMetrics> screensaverDisabledSettingsEventsProvider,
        Provider<MinervaMetrics> disabledSettingCloudFetchSuccessProvider,
        Provider<MinervaMetrics> disabledSettingCloudFetchFailureProvider) {
        // Fields are only assigned, and no get() is called, so building the factory resolves no
        // dependency and runs no metric setup. That work is deferred until the first get().
        this.module = module;

        this.loggerProvider = loggerProvider;

        this.profileHelperProvider = profileHelperProvider;

        // Each assignment copies one parameter into the field of the same name. A caller's
        // argument reaches a field by its position in the parameter list, not by its name, so
        // position mismatches go unnoticed by the compiler.
        this.cdsOverallErrorProvider = cdsOverallErrorProvider;

        this.cdsOverallSuccessProvider = cdsOverallSuccessProvider;

        this.cdsOverallTimeProvider = cdsOverallTimeProvider;

        this.promptoOverallErrorProvider = promptoOverallErrorProvider;

        this.promptoOverallSuccessProvider = promptoOverallSuccessProvider;

        this.promptoOverallTimeProvider = promptoOverallTimeProvider;

        this.apsOverallErrorProvider = apsOverallErrorProvider;

        this.apsOverallSuccessProvider = apsOverallSuccessProvider;

        this.apsOverallTimeProvider = apsOverallTimeProvider;

        this.oneLensOverallErrorProvider = oneLensOverallErrorProvider;

        this.oneLensOverallSuccessProvider = oneLensOverallSuccessProvider;

        this.oneLensOverallTimeProvider = oneLensOverallTimeProvider;

        this.cdtsOverallErrorProvider = cdtsOverallErrorProvider;

        this.cdtsOverallSuccessProvider = cdtsOverallSuccessProvider;

        this.cdtsOverallTimeProvider = cdtsOverallTimeProvider;

        this.cdrsOverallErrorProvider = cdrsOverallErrorProvider;

        this.cdrsOverallSuccessProvider = cdrsOverallSuccessProvider;

        this.cdrsOverallTimeProvider = cdrsOverallTimeProvider;

        this.dpsOverallErrorProvider = dpsOverallErrorProvider;

        this.dpsOverallSuccessProvider = dpsOverallSuccessProvider;

        this.dpsOverallTimeProvider = dpsOverallTimeProvider;

        this.initializationDurationProvider = initializationDurationProvider;

        this.preliminaryResourcePrepDurationProvider = preliminaryResourcePrepDurationProvider;

        this.maxMemUsedCleanDirtyProvider = maxMemUsedCleanDirtyProvider;

        this.maxMemUsedCleanDirtyTotalSwapPssProvider = maxMemUsedCleanDirtyTotalSwapPssProvider;

        this.maxMemUsedCleanDirtyMemoryStatsProvider = maxMemUsedCleanDirtyMemoryStatsProvider;

        this.storageAvailableMegabytesProvider = storageAvailableMegabytesProvider;

        // blankScreenSessionDuration is the last of the single metrics before the sDKMetrics
        // group, matching its position in the get() call and the provide signature.
        this.blankScreenSessionDurationProvider = blankScreenSessionDurationProvider;

        this.sDKMetricsCDSProvider = sDKMetricsCDSProvider;

        this.sDKMetricsDPSProvider = sDKMetricsDPSProvider;

        this.sDKMetricsPromptoProvider = sDKMetricsPromptoProvider;

        this.sDKMetricsAPSProvider = sDKMetricsAPSProvider;

        this.sDKMetricsOneLensProvider = sDKMetricsOneLensProvider;

        this.getThumbnailErrorProvider = getThumbnailErrorProvider;

        this.getThumbnailSuccessProvider = getThumbnailSuccessProvider;

        this.getThumbnailTimeProvider = getThumbnailTimeProvider;

        // appStarted opens the event-style run that ends with disabledSettingCloudFetchFailure.
        // Its position right after getThumbnailTime must hold in every list.
        this.appStartedProvider = appStartedProvider;

        this.sessionLengthProvider = sessionLengthProvider;

        this.thermalStateExceededProvider = thermalStateExceededProvider;

        this.userContentItemRequestsProvider = userContentItemRequestsProvider;

        this.stockContentEventsProvider = stockContentEventsProvider;

        this.cloudServiceEventsProvider = cloudServiceEventsProvider;

        this.appLatencyEventsProvider = appLatencyEventsProvider;

        this.aEBCSEventsProvider = aEBCSEventsProvider;

        this.interactiveArtEventsProvider = interactiveArtEventsProvider;

        this.screensaverDisabledSettingsEventsProvider = screensaverDisabledSettingsEventsProvider;

        this.disabledSettingCloudFetchSuccessProvider = disabledSettingCloudFetchSuccessProvider;

        this.disabledSettingCloudFetchFailureProvider = disabledSettingCloudFetchFailureProvider;

    }

    /**
     * Each call resolves every provider again and calls the module method again, because this
     * factory caches nothing. Whether two calls return the same object therefore depends entirely
     * on the module and on what the supplied providers return.
     */
    @Override
    public MinervaMetrics get() {
        // Arguments are evaluated left to right, so the providers run in field order, starting
        // with loggerProvider. If any provider throws, the later ones are not called and the
        // module method is never reached. Positions must match the static method exactly: for
        // example, moving cdsOverallSuccessProvider.get() before cdsOverallErrorProvider.get()
        // still compiles, but the module would then receive the success metric as cdsOverallError.
        return provideMinervaMetricsAdultProfileMetrics(module, loggerProvider.get(), profileHelperProvider.get(), cdsOverallErrorProvider.get(), cdsOverallSuccessProvider.get(), cdsOverallTimeProvider.get(), promptoOverallErrorProvider.get(), promptoOverallSuccessProvider.get(), promptoOverallTimeProvider.get(), apsOverallErrorProvider.get(), apsOverallSuccessProvider.get(), apsOverallTimeProvider.get(), oneLensOverallErrorProvider.get(), oneLensOverallSuccessProvider.get(), oneLensOverallTimeProvider.get(), cdtsOverallErrorProvider.get(), cdtsOverallSuccessProvider.get(), cdtsOverallTimeProvider.get(), cdrsOverallErrorProvider.get(), cdrsOverallSuccessProvider.get(), cdrsOverallTimeProvider.get(), dpsOverallErrorProvider.get(), dpsOverallSuccessProvider.get(), dpsOverallTimeProvider.get(), initializationDurationProvider.get(), preliminaryResourcePrepDurationProvider.get(), maxMemUsedCleanDirtyProvider.get(), maxMemUsedCleanDirtyTotalSwapPssProvider.get(), maxMemUsedCleanDirtyMemoryStatsProvider.get(), storageAvailableMegabytesProvider.get(), blankScreenSessionDurationProvider.get(), sDKMetricsCDSProvider.get(), sDKMetricsDPSProvider.get(), sDKMetricsPromptoProvider.get(), sDKMetricsAPSProvider.get(), sDKMetricsOneLensProvider.get(), getThumbnailErrorProvider.get(), getThumbnailSuccessProvider.get(), getThumbnailTimeProvider.get(), appStartedProvider.get(), sessionLengthProvider.get(), thermalStateExceededProvider.get(), userContentItemRequestsProvider.get(), stockContentEventsProvider.get(), cloudServiceEventsProvider.get(), appLatencyEventsProvider.get(), aEBCSEventsProvider.get(), interactiveArtEventsProvider.get(), screensaverDisabledSettingsEventsProvider.get(), disabledSettingCloudFetchSuccessProvider.get(), disabledSettingCloudFetchFailureProvider.get());
    }

    /**
     * Static entry point for building the factory. It does the same as the constructor, taking the
     * same arguments in the same positions.
     */
    public static MinervaMetricsModule_ProvideMinervaMetricsAdultProfileMetricsFactory create(
        MinervaMetricsModule module, Provider<Logger> loggerProvider,
        Provider<ProfileHelper> profileHelperProvider,
        Provider<MinervaMetrics> cdsOverallErrorProvider,
        Provider<MinervaMetrics> cdsOverallSuccessProvider,
        Provider<MinervaMetrics> cdsOverallTimeProvider,
        Provider<MinervaMetrics> promptoOverallErrorProvider,
        Provider<MinervaMetrics> promptoOverallSuccessProvider,
        Provider<MinervaMetrics> promptoOverallTimeProvider,
        Provider<MinervaMetrics> apsOverallErrorProvider,
        Provider<MinervaMetrics> apsOverallSuccessProvider,
        Provider<MinervaMetrics> apsOverallTimeProvider,
        Provider<MinervaMetrics> oneLensOverallErrorProvider,
        Provider<MinervaMetrics> oneLensOverallSuccessProvider,
        Provider<MinervaMetrics> oneLensOverallTimeProvider,
        Provider<MinervaMetrics> cdtsOverallErrorProvider,
        Provider<MinervaMetrics> cdtsOverallSuccessProvider,
        Provider<MinervaMetrics> cdtsOverallTimeProvider,
        Provider<MinervaMetrics> cdrsOverallErrorProvider,
        Provider<MinervaMetrics> cdrsOverallSuccessProvider,
        Provider<MinervaMetrics> cdrsOverallTimeProvider,
        Provider<MinervaMetrics> dpsOverallErrorProvider,
        Provider<MinervaMetrics> dpsOverallSuccessProvider,
        Provider<MinervaMetrics> dpsOverallTimeProvider,
        Provider<MinervaMetrics> initializationDurationProvider,
        Provider<MinervaMetrics> preliminaryResourcePrepDurationProvider,
        Provider<MinervaMetrics> maxMemUsedCleanDirtyProvider,
        Provider<MinervaMetrics> maxMemUsedCleanDirtyTotalSwapPssProvider,
        Provider<MinervaMetrics> maxMemUsedCleanDirtyMemoryStatsProvider,
        Provider<MinervaMetrics> storageAvailableMegabytesProvider,
        Provider<MinervaMetrics> blankScreenSessionDurationProvider,
        Provider<MinervaMetrics> sDKMetricsCDSProvider,
        Provider<MinervaMetrics> sDKMetricsDPSProvider,
        Provider<MinervaMetrics> sDKMetricsPromptoProvider,
        Provider<MinervaMetrics> sDKMetricsAPSProvider,
        Provider<MinervaMetrics> sDKMetricsOneLensProvider,
        Provider<MinervaMetrics> getThumbnailErrorProvider,
        Provider<MinervaMetrics> getThumbnailSuccessProvider,
        Provider<MinervaMetrics> getThumbnailTimeProvider,
        Provider<MinervaMetrics> appStartedProvider,
        Provider<MinervaMetrics> sessionLengthProvider,
        Provider<MinervaMetrics> thermalStateExceededProvider,
        Provider<MinervaMetrics> userContentItemRequestsProvider,
        Provider<MinervaMetrics> stockContentEventsProvider,
        Provider<MinervaMetrics> cloudServiceEventsProvider,
        Provider<MinervaMetrics> appLatencyEventsProvider,
        Provider<MinervaMetrics> aEBCSEventsProvider,
        Provider<MinervaMetrics> interactiveArtEventsProvider,
        Provider<MinervaMetrics> screensaverDisabledSettingsEventsProvider,
        Provider<MinervaMetrics> disabledSettingCloudFetchSuccessProvider,
        Provider<MinervaMetrics> disabledSettingCloudFetchFailureProvider) {
        // Passes every argument straight through in the same position. Adding a metric means
        // updating the fields, the constructor, this call, get() and both provide methods
        // together, all at the same position.
        return new MinervaMetricsModule_ProvideMinervaMetricsAdultProfileMetricsFactory(module, loggerProvider, profileHelperProvider, cdsOverallErrorProvider, cdsOverallSuccessProvider, cdsOverallTimeProvider, promptoOverallErrorProvider, promptoOverallSuccessProvider, promptoOverallTimeProvider, apsOverallErrorProvider, apsOverallSuccessProvider, apsOverallTimeProvider, oneLensOverallErrorProvider, oneLensOverallSuccessProvider, oneLensOverallTimeProvider, cdtsOverallErrorProvider, cdtsOverallSuccessProvider, cdtsOverallTimeProvider, cdrsOverallErrorProvider, cdrsOverallSuccessProvider, cdrsOverallTimeProvider, dpsOverallErrorProvider, dpsOverallSuccessProvider, dpsOverallTimeProvider, initializationDurationProvider, preliminaryResourcePrepDurationProvider, maxMemUsedCleanDirtyProvider, maxMemUsedCleanDirtyTotalSwapPssProvider, maxMemUsedCleanDirtyMemoryStatsProvider, storageAvailableMegabytesProvider, blankScreenSessionDurationProvider, sDKMetricsCDSProvider, sDKMetricsDPSProvider, sDKMetricsPromptoProvider, sDKMetricsAPSProvider, sDKMetricsOneLensProvider, getThumbnailErrorProvider, getThumbnailSuccessProvider, getThumbnailTimeProvider, appStartedProvider, sessionLengthProvider, thermalStateExceededProvider, userContentItemRequestsProvider, stockContentEventsProvider, cloudServiceEventsProvider, appLatencyEventsProvider, aEBCSEventsProvider, interactiveArtEventsProvider, screensaverDisabledSettingsEventsProvider, disabledSettingCloudFetchSuccessProvider, disabledSettingCloudFetchFailureProvider);
    }

    /**
     * Lets a caller build the MinervaMetrics from values it has already resolved, without
     * providers. It takes the module explicitly as instance, followed by the same values get()
     * would pull, in the same order.
     */
    public static MinervaMetrics provideMinervaMetricsAdultProfileMetrics(MinervaMetricsModule instance,
        Logger logger, ProfileHelper profileHelper, MinervaMetrics cdsOverallError,
        MinervaMetrics cdsOverallSuccess, MinervaMetrics cdsOverallTime,
        MinervaMetrics promptoOverallError, MinervaMetrics promptoOverallSuccess,
        MinervaMetrics promptoOverallTime, MinervaMetrics apsOverallError,
        MinervaMetrics apsOverallSuccess, MinervaMetrics apsOverallTime,
        MinervaMetrics oneLensOverallError, MinervaMetrics oneLensOverallSuccess,
        MinervaMetrics oneLensOverallTime, MinervaMetrics cdtsOverallError,
        MinervaMetrics cdtsOverallSuccess, MinervaMetrics cdtsOverallTime,
        MinervaMetrics cdrsOverallError, MinervaMetrics cdrsOverallSuccess,
        MinervaMetrics cdrsOverallTime, MinervaMetrics dpsOverallError,
        MinervaMetrics dpsOverallSuccess, MinervaMetrics dpsOverallTime,
        MinervaMetrics initializationDuration, MinervaMetrics preliminaryResourcePrepDuration,
        MinervaMetrics maxMemUsedCleanDirty, MinervaMetrics maxMemUsedCleanDirtyTotalSwapPss,
        MinervaMetrics maxMemUsedCleanDirtyMemoryStats, MinervaMetrics storageAvailableMegabytes,
        MinervaMetrics blankScreenSessionDuration, MinervaMetrics sDKMetricsCDS,
        MinervaMetrics sDKMetricsDPS, MinervaMetrics sDKMetricsPrompto,
        MinervaMetrics sDKMetricsAPS, MinervaMetrics sDKMetricsOneLens,
        MinervaMetrics getThumbnailError, MinervaMetrics getThumbnailSuccess,
        MinervaMetrics getThumbnailTime, MinervaMetrics appStarted,
        MinervaMetrics sessionLength, MinervaMetrics thermalStateExceeded,
        MinervaMetrics userContentItemRequests, MinervaMetrics stockContentEvents,
        MinervaMetrics cloudServiceEvents, MinervaMetrics appLatencyEvents,
        MinervaMetrics aEBCSEvents, MinervaMetrics interactiveArtEvents,
        MinervaMetrics screensaverDisabledSettingsEvents,
        MinervaMetrics disabledSettingCloudFetchSuccess,
        MinervaMetrics disabledSettingCloudFetchFailure) {
        // Delegates to the module's instance method and returns its result unchanged when it is
        // non-null. If the module returns null, checkNotNull throws a NullPointerException
        // carrying the quoted message, so get() never hands out null.
        return Preconditions.checkNotNull(instance.provideMinervaMetricsAdultProfileMetrics(logger, profileHelper, cdsOverallError, cdsOverallSuccess, cdsOverallTime, promptoOverallError, promptoOverallSuccess, promptoOverallTime, apsOverallError, apsOverallSuccess, apsOverallTime, oneLensOverallError, oneLensOverallSuccess, oneLensOverallTime, cdtsOverallError, cdtsOverallSuccess, cdtsOverallTime, cdrsOverallError, cdrsOverallSuccess, cdrsOverallTime, dpsOverallError, dpsOverallSuccess, dpsOverallTime, initializationDuration, preliminaryResourcePrepDuration, maxMemUsedCleanDirty, maxMemUsedCleanDirtyTotalSwapPss, maxMemUsedCleanDirtyMemoryStats, storageAvailableMegabytes, blankScreenSessionDuration, sDKMetricsCDS, sDKMetricsDPS, sDKMetricsPrompto, sDKMetricsAPS, sDKMetricsOneLens, getThumbnailError, getThumbnailSuccess, getThumbnailTime, appStarted, sessionLength, thermalStateExceeded, userContentItemRequests, stockContentEvents, cloudServiceEvents, appLatencyEvents, aEBCSEvents, interactiveArtEvents, screensaverDisabledSettingsEvents, disabledSettingCloudFetchSuccess, disabledSettingCloudFetchFailure), "Cannot return null from a non-@Nullable @Provides method");
    }
}
