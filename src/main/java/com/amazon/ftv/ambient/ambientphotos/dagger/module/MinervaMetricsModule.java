/*
 * Builds the app's Minerva metrics objects from a Minerva client and a few injected helpers,
 * creating new objects on every call with no instance state. One method reads a log-to-system-log
 * flag from shared preferences, and writer methods pass it into each MinervaMetricsWriter. Metric
 * methods wrap a writer in a BasicMinervaMetrics, or in a SamplingMinervaMetrics that also takes a
 * sampling-rate provider, keyed by three-part MetricIds. Composite methods merge those objects,
 * and two of them also wrap the group in MetricsChildProfileFilter with a ProfileHelper. Each
 * method that builds a single writer or metrics object returns null when its client or writer is
 * null, and composites take such nulls as given.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.BasicMinervaMetrics;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.CompositeMinervaMetrics;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ContentSourceDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ProfileTypeDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.StockContentAmbientItem;
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusManager;
import com.amazon.ftv.screensaver.framework.DeviceInfoImpl;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.MetricsChildProfileFilter;
import com.amazon.ftv.screensaver.framework.metrics.minerva.DimensionValidator;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MetricId;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.ftv.screensaver.framework.metrics.minerva.OrDimensionValidator;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingMinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateController;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;
import com.amazon.ftv.screensaver.framework.utils.TrackingConfigurationSyncCallback;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserContentMetrics;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.Predefined;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;

/**
 * Provides Minerva metrics for this implementation.
 */
public class MinervaMetricsModule {

    /**
     * Reads from the metrics preferences whether Minerva metrics should also be printed to the system log.
     * Defaults to off.
     */
    boolean provideShouldPrintMinervaMetricsToSystemLog(Context context) {
        // getSharedPreferences opens the named preferences file in MODE_PRIVATE, so only this app
        // can read it. Within one process the same name always yields the same SharedPreferences
        // instance, so repeated calls to this method read from one shared in-memory copy rather
        // than reparsing the file.
        SharedPreferences prefs = context.getSharedPreferences(
                METRICS_PREFS_ID, Context.MODE_PRIVATE);
        // getBoolean falls back to false when the key was never stored, and throws
        // ClassCastException if the key holds a non-boolean. The result is a primitive passed by
        // value into each writer method, so a preference change only affects writers built from a
        // later call to this method.
        return prefs.getBoolean(KEY_LOG_MINERVA_METRICS, false);
    }

    // All profile types
    MinervaMetrics provideMinervaMetricsAllProfileTypes(Logger logger,
            MinervaMetrics cacheSizeMB, MinervaMetrics dataSizeMB,
            MinervaMetrics apkSizeMB, MinervaMetrics storageStatsException) {
        // Groups its four arguments without a MetricsChildProfileFilter, unlike the adult-profile
        // and device-info groups, so none of these four metrics is gated by ProfileHelper at this
        // level. The arguments are stored as given, so any of them may be the null returned when
        // its writer was null.
        return new CompositeMinervaMetrics(logger, cacheSizeMB, dataSizeMB, apkSizeMB, storageStatsException);
    }

    /**
     * Gathers the per-area metrics into one composite and wraps it in MetricsChildProfileFilter
     * together with profileHelper. Every parameter other than logger and profileHelper must also
     * appear in the composite list below. A parameter left out of that list is still injected but
     * is never reached through the returned object. The list order is not the parameter order: for
     * example, blankScreenSessionDuration comes right after preliminaryResourcePrepDuration. Check
     * additions by name, not by position.
     */
    MinervaMetrics provideMinervaMetricsAdultProfileMetrics(final Logger logger,
            final ProfileHelper profileHelper,
            final MinervaMetrics cdsOverallError,
            final MinervaMetrics cdsOverallSuccess,
            final MinervaMetrics cdsOverallTime,
            final MinervaMetrics promptoOverallError,
            final MinervaMetrics promptoOverallSuccess,
            final MinervaMetrics promptoOverallTime,
            MinervaMetrics apsOverallError,
            final MinervaMetrics apsOverallSuccess,
            final MinervaMetrics apsOverallTime,
            final MinervaMetrics oneLensOverallError,
            MinervaMetrics oneLensOverallSuccess,
            MinervaMetrics oneLensOverallTime,
            final MinervaMetrics cdtsOverallError,
            final MinervaMetrics cdtsOverallSuccess,
            MinervaMetrics cdtsOverallTime,
            MinervaMetrics cdrsOverallError,
            MinervaMetrics cdrsOverallSuccess,
            MinervaMetrics cdrsOverallTime,
            MinervaMetrics dpsOverallError,
            MinervaMetrics dpsOverallSuccess,
            MinervaMetrics dpsOverallTime,
            MinervaMetrics initializationDuration,
            MinervaMetrics preliminaryResourcePrepDuration,
            MinervaMetrics maxMemUsedCleanDirty,
            MinervaMetrics maxMemUsedCleanDirtyTotalSwapPss,
            MinervaMetrics maxMemUsedCleanDirtyMemoryStats,
            final MinervaMetrics storageAvailableMegabytes,
            final MinervaMetrics blankScreenSessionDuration,
            final MinervaMetrics sDKMetricsCDS,
            final MinervaMetrics sDKMetricsDPS,
            final MinervaMetrics sDKMetricsPrompto,
            MinervaMetrics sDKMetricsAPS,
            MinervaMetrics sDKMetricsOneLens,
            MinervaMetrics getThumbnailError,
            MinervaMetrics getThumbnailSuccess,
            MinervaMetrics getThumbnailTime,
            MinervaMetrics appStarted,
            MinervaMetrics sessionLength,
            MinervaMetrics thermalStateExceeded,
            MinervaMetrics userContentItemRequests,
            MinervaMetrics stockContentEvents,
            MinervaMetrics cloudServiceEvents,
            MinervaMetrics appLatencyEvents,
            MinervaMetrics aEBCSEvents,
            MinervaMetrics interactiveArtEvents,
            MinervaMetrics screensaverDisabledSettingsEvents,
            MinervaMetrics disabledSettingCloudFetchSuccess,
            MinervaMetrics disabledSettingCloudFetchFailure) {
        // The composite is built first and then handed to the filter, so the filter sits outside
        // the whole group and every call on the returned object reaches it before any individual
        // metric.
        final CompositeMinervaMetrics composite = new CompositeMinervaMetrics(
                logger,
                cdsOverallError,
                cdsOverallSuccess,
                cdsOverallTime,
                promptoOverallError,
                promptoOverallSuccess,
                promptoOverallTime,
                apsOverallError,
                apsOverallSuccess,
                apsOverallTime,
                oneLensOverallError,
                oneLensOverallSuccess,
                oneLensOverallTime,
                cdtsOverallError,
                cdtsOverallSuccess,
                cdtsOverallTime,
                cdrsOverallError,
                cdrsOverallSuccess,
                cdrsOverallTime,
                dpsOverallError,
                dpsOverallSuccess,
                dpsOverallTime,
                initializationDuration,
                preliminaryResourcePrepDuration,
                blankScreenSessionDuration,
                maxMemUsedCleanDirty,
                maxMemUsedCleanDirtyMemoryStats,
                maxMemUsedCleanDirtyTotalSwapPss,
                storageAvailableMegabytes,
                sDKMetricsCDS,
                sDKMetricsDPS,
                sDKMetricsPrompto,
                sDKMetricsAPS,
                sDKMetricsOneLens,
                getThumbnailError,
                getThumbnailSuccess,
                getThumbnailTime,
                appStarted,
                sessionLength,
                thermalStateExceeded,
                userContentItemRequests,
                stockContentEvents,
                cloudServiceEvents,
                appLatencyEvents,
                aEBCSEvents,
                interactiveArtEvents,
                screensaverDisabledSettingsEvents,
                disabledSettingCloudFetchSuccess,
                disabledSettingCloudFetchFailure
        );
        // Only the filtered wrapper leaves this method and the composite has no other reference,
        // so nothing obtained here reaches the unfiltered group directly.
        return new MetricsChildProfileFilter(composite, profileHelper);
    }

    /**
     * Sampled metric named after the AmbientAppMetrics.CacheSizeMB constant. Because the name
     * comes from Enum.name(), renaming that constant renames the emitted metric. The rate comes
     * from the injected sampling-rate provider, not from the fixed-rate helper at the bottom of
     * this class.
     */
    MinervaMetrics provideMinervaMetricsCacheSizeMB(Logger logger,
                                                    MinervaMetricsWriter writer,
                                                    ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Writers built in this class are null only when the Minerva client was null. Returning
        // null instead of throwing lets construction continue, and the null then travels into
        // whatever composite receives this object.
        if (writer == null)
            return null;
        // Sampling metrics take the namespace string twice, once on its own and once as the first
        // MetricId segment, so both must change together. StorageStatsHelper is the component for
        // all four storage-stats metrics, giving for example the id
        // namespace/StorageStatsHelper/CacheSizeMB.
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "StorageStatsHelper",
                        AmbientAppMetrics.CacheSizeMB.name()),
                samplingRateControllerProvider);

    }

    /**
     * Same shape as the cache-size method. Only the AmbientAppMetrics constant differs, giving
     * namespace/StorageStatsHelper/DataSizeMB. The id is built with the same sampling-rate
     * provider type, so the rate depends on that provider, not on this method.
     */
    MinervaMetrics provideMinervaMetricsDataSizeMB(Logger logger,
                                                   MinervaMetricsWriter writer,
                                                   ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Same null rule as the other storage metrics: no writer means no metric object, and no
        // exception.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger, "AmazonPhotosAmbient", writer,
                new MetricId("AmazonPhotosAmbient",
                        "StorageStatsHelper",
                        AmbientAppMetrics.DataSizeMB.name()),
                samplingRateControllerProvider);
    }

    /**
     * Third size metric under StorageStatsHelper, named from AmbientAppMetrics.ApkSizeMB. It uses
     * the same SamplingMinervaMetrics shape as the two size metrics above.
     */
    MinervaMetrics provideMinervaMetricsApkSizeMB(Logger logger,
                                                  MinervaMetricsWriter writer,
                                                  ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // A null writer yields a null metric here as well, which the all-profile composite then
        // receives unchanged.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger, "AmazonPhotosAmbient", writer, new MetricId(
                "AmazonPhotosAmbient",
                "StorageStatsHelper",
                AmbientAppMetrics.ApkSizeMB.name()), samplingRateControllerProvider);
    }

    /**
     * Unlike the three size metrics, this one is a BasicMinervaMetrics and takes no sampling-rate
     * provider, so only the logger and writer are needed. The name comes from
     * AmbientAppMetrics.StorageStatsException under the same StorageStatsHelper component.
     */
    MinervaMetrics provideMinervaMetricsStorageStatsException(Logger logger, MinervaMetricsWriter writer) {
        // Returns null for a null writer, matching the sampled storage metrics, so a caller
        // holding all four sees the same null pattern.
        if (writer == null)
            return null;
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "StorageStatsHelper",
                        AmbientAppMetrics.StorageStatsException.name()));
    }

    /**
     * Writer given three dimension providers (app version, content source, profile type) and the
     * largest string set in this class. Each collection is a fresh HashSet, so duplicate entries
     * collapse and iteration order does not follow the listed order. The sampling and dimension
     * behaviour itself belongs to MinervaMetricsWriter.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientSessionEvents(AmazonMinerva minerva,
                                                                  AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                  ArcusDimensionValidator arcusDimensionValidator,
                                                                  ContentSourceDimensionProvider contentSourceDimensionProvider,
                                                                  ProfileTypeDimensionProvider profileTypeDimensionProvider,
                                                                  Logger logger,
                                                                  boolean shouldPrintMinervaMetricsToSystemLog) {
        // The client is checked before any object is built, so no writer is ever created around a
        // null Minerva client. Any consumer of this writer must therefore accept null.
        if (minerva == null)
            return null;
        // The string set lists METADATA_USER_CONTENT_SOURCE and the literal UserContentSource. The
        // constant holds that same text, so the HashSet ends with three entries:
        // CollectionSelection, UserContentSource and Style.
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                       appVersionCodeDimensionProvider,
                       contentSourceDimensionProvider,
                       profileTypeDimensionProvider)),
                new HashSet<>(Arrays.asList(
                        METADATA_USER_CONTENT_SOURCE,
                        "CollectionSelection",
                        "UserContentSource",
                        "Style")),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog
        );
    }

    /**
     * Writer with only the app-version provider and an empty mutable HashSet for the string keys.
     * This differs from the writers that pass Collections.emptySet(), which is immutable and would
     * throw if anything tried to add to it.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientDisabledEvents(AmazonMinerva minerva,
                                                                   AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                   ArcusDimensionValidator arcusDimensionValidator,
                                                                   ProfileTypeDimensionProvider profileTypeDimensionProvider,
                                                                   Logger logger,
                                                                   boolean shouldPrintMinervaMetricsToSystemLog) {
        // A null client means a null writer. Nothing else in this method is evaluated first, so
        // the other arguments may be null in that case.
        if (minerva == null)
            return null;
        // The dimension-provider set holds one element. Adding another provider means adding it to
        // this Arrays.asList call, not to the EnumSet of Predefined values.
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider)),
                new HashSet<>(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog
        );
    }

    /**
     * One of the writers whose first two arguments are non-empty literal strings rather than empty
     * ones. They are passed through unchanged, and this writer's string set holds only
     * DisabledSettingAuthority.
     */
    MinervaMetricsWriter provideMinervaMetricsWriterScreensaverDisabledSettingsEvents(AmazonMinerva minerva,
                                                                                      AppVersionDimensionProvider appVersionDimensionProvider,
                                                                                      ArcusDimensionValidator arcusDimensionValidator,
                                                                                      Logger logger,
                                                                                      boolean shouldPrintMinervaMetricsToSystemLog) {
        // Same guard as every other writer method here: a missing client yields null before any
        // set is built.
        if (minerva == null)
            return null;
        // The four Predefined values are passed as an EnumSet, which keeps them in enum
        // declaration order regardless of the order written here.
        return new MinervaMetricsWriter(
                "wd7s8iok",
                "13yi/2/02330460",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionDimensionProvider
                )),
                new HashSet<>(Arrays.asList(
                        "DisabledSettingAuthority"
                )),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Packs two MetricIds into one BasicMinervaMetrics, both under component PhotosAppStateReader.
     * The names come from the DisabledCloudSettingJacksonReadFailure and
     * DisabledCloudSettingMainThreadReadFailure constants. Both ids share whichever writer is
     * passed in, and so its dimensions and validator.
     */
    MinervaMetrics provideMinervaMetricsScreensaverDisabledSettingsEvents(Logger logger,
                                                                          MinervaMetricsWriter writer) {
        // No writer means no metric object. The adult composite then receives null for
        // screensaverDisabledSettingsEvents if this result is what it is given.
        if (writer == null)
            return null;
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "PhotosAppStateReader",
                        AmbientAppMetrics.DisabledCloudSettingJacksonReadFailure.name()),
                new MetricId("AmazonPhotosAmbient",
                        "PhotosAppStateReader",
                        AmbientAppMetrics.DisabledCloudSettingMainThreadReadFailure.name()));
    }

    /**
     * Sampled counterpart of the disabled-settings reads, named from
     * AmbientAppMetrics.DisabledSettingCloudFetchSuccess under PhotosAppStateReader. The result is
     * namespace/PhotosAppStateReader/DisabledSettingCloudFetchSuccess. The rate comes from the
     * injected provider.
     */
    MinervaMetrics provideMinervaMetricsDisabledSettingCloudFetchSuccess(
            Logger logger,
            MinervaMetricsWriter writer,
            ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Returns null for a null writer, so the success and failure metrics are either both
        // present or both absent when given the same writer.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(
                logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId(
                        "AmazonPhotosAmbient",
                        "PhotosAppStateReader",
                        AmbientAppMetrics.DisabledSettingCloudFetchSuccess.name()),
                samplingRateControllerProvider);
    }

    /**
     * Mirror of the success method, differing only in the
     * AmbientAppMetrics.DisabledSettingCloudFetchFailure constant. Keep the two in step when
     * changing the component or namespace.
     */
    MinervaMetrics provideMinervaMetricsDisabledSettingCloudFetchFailure(
            Logger logger,
            MinervaMetricsWriter writer,
            ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Same null rule as the success method above.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(
                logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId(
                        "AmazonPhotosAmbient",
                        "PhotosAppStateReader",
                        AmbientAppMetrics.DisabledSettingCloudFetchFailure.name()),
                samplingRateControllerProvider);
    }

    /**
     * Every id takes its component from StockContentAmbientItem.COMPONENT_NAME, so changing that
     * constant moves all of them at once. The names come from AmbientAppMetrics constants for
     * preparing resources, resetting to the oldest item, streaming an uncached item, showing the
     * fallback image and retrying a video.
     */
    MinervaMetrics provideMinervaMetricsAmbientStockContentEvents(Logger logger,
                                                                  MinervaMetricsWriter writer) {
        // A null writer skips building all of these MetricIds at once, since they live in a single
        // BasicMinervaMetrics.
        if (writer == null)
            return null;
        // The ids are passed as constructor arguments in this order. Adding a new stock-content
        // event means adding a MetricId here as well as the enum constant it names.
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient",
                        StockContentAmbientItem.COMPONENT_NAME,
                        AmbientAppMetrics.AttemptedToPrepareResources.name()),
                new MetricId("AmazonPhotosAmbient",
                        StockContentAmbientItem.COMPONENT_NAME,
                        AmbientAppMetrics.SuccessfullyPreparedResources.name()),
                new MetricId("AmazonPhotosAmbient",
                        StockContentAmbientItem.COMPONENT_NAME,
                        AmbientAppMetrics.FailedToPrepareResources.name()),
                new MetricId("AmazonPhotosAmbient",
                        StockContentAmbientItem.COMPONENT_NAME,
                        AmbientAppMetrics.ResourcePreparationDuration.name()),
                new MetricId("AmazonPhotosAmbient",
                        StockContentAmbientItem.COMPONENT_NAME,
                        AmbientAppMetrics.ResourceLoadingDuration.name()),
                new MetricId("AmazonPhotosAmbient",
                        StockContentAmbientItem.COMPONENT_NAME,
                        AmbientAppMetrics.AttemptToResetToOldestItem.name()),
                new MetricId("AmazonPhotosAmbient",
                        StockContentAmbientItem.COMPONENT_NAME,
                        AmbientAppMetrics.SuccessfullyResetToOldestItem.name()),
                new MetricId("AmazonPhotosAmbient",
                        StockContentAmbientItem.COMPONENT_NAME,
                        AmbientAppMetrics.FailedToResetToOldestItem.name()),
                new MetricId("AmazonPhotosAmbient",
                        StockContentAmbientItem.COMPONENT_NAME,
                        AmbientAppMetrics.StreamingNotCachedItem.name()),
                new MetricId("AmazonPhotosAmbient",
                        StockContentAmbientItem.COMPONENT_NAME,
                        AmbientAppMetrics.DisplayFallbackImage.name()),
                new MetricId("AmazonPhotosAmbient",
                        StockContentAmbientItem.COMPONENT_NAME,
                        AmbientAppMetrics.RetryLoadingVideo.name()));
    }


    /**
     * Writer with its own pair of literal identifier strings and a string set drawn from
     * StockContentAmbientItem constants. Those constants are read at call time, so the keys stay
     * in step with the stock-content code that uses them.
     */
    MinervaMetricsWriter provideMinervaMetricsWriterAmbientStockContentEvents(AmazonMinerva minerva,
                                                                              AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                              ArcusDimensionValidator arcusDimensionValidator,
                                                                              Logger logger,
                                                                              boolean shouldPrintMinervaMetricsToSystemLog) {
        // A missing client yields null before the StockContentAmbientItem constants are read.
        if (minerva == null)
            return null;
        // The two pivot constants go into a HashSet. If they ever held the same text the set would
        // shrink to one entry, since it keeps each distinct string once.
        return new MinervaMetricsWriter(
                "siggrm0q",
                "j9jj/2/01330400",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                new HashSet<>(Arrays.asList(
                        StockContentAmbientItem.STOCK_CONTENT_COLLECTION_SELECTION_PIVOT,
                        StockContentAmbientItem.STOCK_CONTENT_COLLECTION_REASON_PIVOT
                )),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Writer with the app-version and profile-type providers and the single extra key
     * CollectionSelection. The configuration matches the storage-events writer below, but each
     * call builds a separate instance.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientImageLatencyEvents(AmazonMinerva minerva,
                                                                       AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                       ProfileTypeDimensionProvider profileTypeDimensionProvider,
                                                                       ArcusDimensionValidator arcusDimensionValidator,
                                                                       Logger logger,
                                                                       boolean shouldPrintMinervaMetricsToSystemLog) {
        // Returns null without a client, like every writer method in this class.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider,
                        profileTypeDimensionProvider
                )),
                new HashSet<>(Arrays.asList(
                        "CollectionSelection"
                )),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Writer with literal identifier strings, the app-version provider only, and the single key
     * UserContentSource. The parameter list wraps the validator's type and name over two lines,
     * but it is one ordinary parameter.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientUserContentItemRequests(AmazonMinerva minerva,
                                                                            AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                            ArcusDimensionValidator
                                                                                    arcusDimensionValidator,
                                                                            Logger logger,
                                                                            boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client, null writer. The user-content metrics built on it then also come back null.
        if (minerva == null)
            return null;
        // The string key here is a literal rather than METADATA_USER_CONTENT_SOURCE. Both hold the
        // same text today, so a change to one must be copied to the other.
        return new MinervaMetricsWriter(
                "yvyfrif9",
                "ttva/2/02330460",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                new HashSet<>(Arrays.asList(
                        "UserContentSource"
                )),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * All ids share the UserMetricsHelper component and take their names from UserContentMetrics
     * constants. The constants cover item, collection, collage and image-load requests with their
     * success, failure and empty outcomes. The enum comes from the user-content provider package,
     * so renaming a constant there renames the metric here.
     */
    MinervaMetrics provideMinervaMetricsAmbientUserContentItemRequests(Logger logger,
                                                                       MinervaMetricsWriter writer) {
        // Returns null for a null writer, so none of the user-content ids is created.
        if (writer == null)
            return null;
        // Each MetricId repeats the namespace and component strings. A change to either has to be
        // made in every entry of this list.
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.ItemsRequest.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.CollectionsRequest.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.ItemsRequestSuccess.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.ItemsRequestFailed.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.ItemsEmptyResponse.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.ItemsDataNotAvailable.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.CollectionsRequestFailed.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.CollectionsEmptyResponse.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.CollageReceived.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.CollageNotGeneratedYet.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.ImageLoadRequest.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.ImageLoadRequestSuccess.name()),
                new MetricId("AmazonPhotosAmbient",
                        "UserMetricsHelper",
                        UserContentMetrics.ImageLoadRequestFailed.name()));
    }

    /**
     * Same arguments as the image-latency writer: app-version and profile-type providers, key
     * CollectionSelection, and the injected dimension validator. It returns a separate instance,
     * so the two can diverge later without affecting each other.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientStorageEvents(AmazonMinerva minerva,
                                                                  AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                  ProfileTypeDimensionProvider profileTypeDimensionProvider,
                                                                  ArcusDimensionValidator arcusDimensionValidator,
                                                                  Logger logger,
                                                                  boolean shouldPrintMinervaMetricsToSystemLog) {
        // A missing client short-circuits before any HashSet is allocated.
        if (minerva == null)
            return null;
        // The stray comma on its own line is only formatting. The argument order is still
        // providers, then string keys, then validator.
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider,
                        profileTypeDimensionProvider
                ))
                ,
                new HashSet<>(Arrays.asList(
                        "CollectionSelection"
                )),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Writer keyed on ErrorName with the app-version and profile-type providers. This is the only
     * writer in this class whose string set carries that key.
     */
    MinervaMetricsWriter provideMinervaMetricsWriterImageLoadingEvents(AmazonMinerva minerva,
                                                                       AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                       ProfileTypeDimensionProvider profileTypeDimensionProvider,
                                                                       ArcusDimensionValidator arcusDimensionValidator,
                                                                       Logger logger,
                                                                       boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client, null writer, as elsewhere.
        if (minerva == null)
            return null;
        // Dimension order inside the HashSet is not guaranteed, so anything relying on iteration
        // order of these providers cannot depend on the listed order.
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider,
                        profileTypeDimensionProvider
                ))
                ,
                new HashSet<>(Arrays.asList(
                        "ErrorName"
                )),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * First of the per-service writers for the overall metrics. Each gets only the app-version
     * provider and Collections.emptySet() for string keys. The CDS, Prompto, APS, OneLens, CDTS,
     * CDRS and DPS writers below are built identically.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientCdsEvents(AmazonMinerva minerva,
                                                              AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                              ArcusDimensionValidator arcusDimensionValidator,
                                                              Logger logger,
                                                              boolean shouldPrintMinervaMetricsToSystemLog) {
        // The null check protects the construction below. It runs before Collections.emptySet() or
        // any HashSet is touched.
        if (minerva == null)
            return null;
        // Collections.emptySet() is a shared immutable instance, so the writer must not add to
        // this set. Passing new HashSet<>() would give a mutable one instead.
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Sampled CDS overall error metric. Here SDK_METRIC_OVERALL_ERROR is the entire metric name,
     * so the id is namespace/CDSMetrics/OverallError. The SDK per-call ids append Error to a call
     * name instead, as in createFolderError.
     */
    MinervaMetrics provideMinervaMetricsAmbientCdsOverallError(Logger logger,
                                                               MinervaMetricsWriter writer,
                                                               ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Returns null when given no writer, leaving the adult composite with a null
        // cdsOverallError.
        if (writer == null)
            return null;
        // Built with the injected sampling-rate provider, so the rate for this id is decided there
        // and not in this class.
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_OVERALL_ERROR),
                samplingRateControllerProvider);
    }

    /**
     * Same as the error method with SDK_METRIC_OVERALL_SUCCESS, giving
     * namespace/CDSMetrics/OverallSuccess.
     */
    MinervaMetrics provideMinervaMetricsAmbientCdsOverallSuccess(Logger logger,
                                                                 MinervaMetricsWriter writer,
                                                                 ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Null writer gives a null metric, consistent with its two siblings.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_OVERALL_SUCCESS),
                samplingRateControllerProvider);
    }

    /**
     * Completes the CDS overall trio with SDK_METRIC_OVERALL_TIME, giving
     * namespace/CDSMetrics/OverallTime.
     */
    MinervaMetrics provideMinervaMetricsAmbientCdsOverallTime(Logger logger,
                                                              MinervaMetricsWriter writer,
                                                              ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Same null guard as the other two CDS overall metrics.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_OVERALL_TIME),
                samplingRateControllerProvider);
    }

    /**
     * Prompto writer, configured exactly like the CDS one: app-version provider, empty immutable
     * key set and the injected validator.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientPromptoEvents(AmazonMinerva minerva,
                                                                  AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                  ArcusDimensionValidator arcusDimensionValidator,
                                                                  Logger logger,
                                                                  boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client short-circuits to null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Prompto overall error. The component PromptoMetrics separates it from the CDS id, giving
     * namespace/PromptoMetrics/OverallError.
     */
    MinervaMetrics provideMinervaMetricsAmbientPromptoOverallError(Logger logger,
                                                                   MinervaMetricsWriter writer,
                                                                   ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // A null writer yields null here too.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "PromptoMetrics",
                        SDK_METRIC_OVERALL_ERROR),
                samplingRateControllerProvider);
    }

    /**
     * Prompto overall success, giving namespace/PromptoMetrics/OverallSuccess and sampled by the
     * injected provider.
     */
    MinervaMetrics provideMinervaMetricsAmbientPromptoOverallSuccess(Logger logger,
                                                                     MinervaMetricsWriter writer,
                                                                     ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "PromptoMetrics",
                        SDK_METRIC_OVERALL_SUCCESS),
                samplingRateControllerProvider);
    }

    /**
     * Prompto overall time, giving namespace/PromptoMetrics/OverallTime. The id shares its name
     * segment with the other six services and differs only in the component.
     */
    MinervaMetrics provideMinervaMetricsAmbientPromptoOverallTime(Logger logger,
                                                                  MinervaMetricsWriter writer,
                                                                  ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "PromptoMetrics",
                        SDK_METRIC_OVERALL_TIME),
                samplingRateControllerProvider);
    }

    /**
     * APS writer, identical in configuration to the CDS and Prompto writers.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientApsEvents(AmazonMinerva minerva,
                                                              AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                              ArcusDimensionValidator arcusDimensionValidator,
                                                              Logger logger,
                                                              boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives a null writer.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * APS overall error, giving namespace/APSMetrics/OverallError.
     */
    MinervaMetrics provideMinervaMetricsAmbientApsOverallError(Logger logger,
                                                               MinervaMetricsWriter writer,
                                                               ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "APSMetrics",
                        SDK_METRIC_OVERALL_ERROR),
                samplingRateControllerProvider);
    }

    /**
     * APS overall success, giving namespace/APSMetrics/OverallSuccess.
     */
    MinervaMetrics provideMinervaMetricsAmbientApsOverallSuccess(Logger logger,
                                                                 MinervaMetricsWriter writer,
                                                                 ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "APSMetrics",
                        SDK_METRIC_OVERALL_SUCCESS),
                samplingRateControllerProvider);
    }

    /**
     * APS overall time, giving namespace/APSMetrics/OverallTime.
     */
    MinervaMetrics provideMinervaMetricsAmbientApsOverallTime(Logger logger,
                                                              MinervaMetricsWriter writer,
                                                              ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // As with every sampled metric here, no writer means no metric.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "APSMetrics",
                        SDK_METRIC_OVERALL_TIME),
                samplingRateControllerProvider);
    }

    /**
     * OneLens writer, built the same way as the other per-service writers.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientOneLensEvents(AmazonMinerva minerva,
                                                                  AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                  ArcusDimensionValidator arcusDimensionValidator,
                                                                  Logger logger,
                                                                  boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * OneLens overall error, giving namespace/OneLensMetrics/OverallError.
     */
    MinervaMetrics provideMinervaMetricsAmbientOneLensOverallError(Logger logger,
                                                                   MinervaMetricsWriter writer,
                                                                   ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "OneLensMetrics",
                        SDK_METRIC_OVERALL_ERROR),
                samplingRateControllerProvider);
    }

    /**
     * OneLens overall success, giving namespace/OneLensMetrics/OverallSuccess.
     */
    MinervaMetrics provideMinervaMetricsAmbientOneLensOverallSuccess(Logger logger,
                                                                     MinervaMetricsWriter writer,
                                                                     ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "OneLensMetrics",
                        SDK_METRIC_OVERALL_SUCCESS),
                samplingRateControllerProvider);
    }

    /**
     * OneLens overall time, giving namespace/OneLensMetrics/OverallTime.
     */
    MinervaMetrics provideMinervaMetricsAmbientOneLensOverallTime(Logger logger,
                                                                  MinervaMetricsWriter writer,
                                                                  ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "OneLensMetrics",
                        SDK_METRIC_OVERALL_TIME),
                samplingRateControllerProvider);
    }

    /**
     * CDTS writer, same configuration as the other per-service writers.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientCdtsEvents(AmazonMinerva minerva,
                                                               AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                               ArcusDimensionValidator arcusDimensionValidator,
                                                               Logger logger,
                                                               boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * CDTS overall error, giving namespace/CDTSMetrics/OverallError. The thumbnail metrics further
     * down use the same CDTSMetrics component.
     */
    MinervaMetrics provideMinervaMetricsAmbientCdtsOverallError(Logger logger,
                                                                MinervaMetricsWriter writer,
                                                                ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDTSMetrics",
                        SDK_METRIC_OVERALL_ERROR),
                samplingRateControllerProvider);
    }

    /**
     * CDTS overall success, giving namespace/CDTSMetrics/OverallSuccess.
     */
    MinervaMetrics provideMinervaMetricsAmbientCdtsOverallSuccess(Logger logger,
                                                                  MinervaMetricsWriter writer,
                                                                  ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDTSMetrics",
                        SDK_METRIC_OVERALL_SUCCESS),
                samplingRateControllerProvider);
    }

    /**
     * CDTS overall time, giving namespace/CDTSMetrics/OverallTime.
     */
    MinervaMetrics provideMinervaMetricsAmbientCdtsOverallTime(Logger logger,
                                                               MinervaMetricsWriter writer,
                                                               ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDTSMetrics",
                        SDK_METRIC_OVERALL_TIME),
                samplingRateControllerProvider);
    }

    /**
     * CDRS writer, same configuration as the others.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientCdrsEvents(AmazonMinerva minerva,
                                                               AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                               ArcusDimensionValidator arcusDimensionValidator,
                                                               Logger logger,
                                                               boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * CDRS overall error, giving namespace/CDRSMetrics/OverallError.
     */
    MinervaMetrics provideMinervaMetricsAmbientCdrsOverallError(Logger logger,
                                                                MinervaMetricsWriter writer,
                                                                ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDRSMetrics",
                        SDK_METRIC_OVERALL_ERROR),
                samplingRateControllerProvider);
    }

    /**
     * CDRS overall success, giving namespace/CDRSMetrics/OverallSuccess.
     */
    MinervaMetrics provideMinervaMetricsAmbientCdrsOverallSuccess(Logger logger,
                                                                  MinervaMetricsWriter writer,
                                                                  ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDRSMetrics",
                        SDK_METRIC_OVERALL_SUCCESS),
                samplingRateControllerProvider);
    }

    /**
     * CDRS overall time, giving namespace/CDRSMetrics/OverallTime.
     */
    MinervaMetrics provideMinervaMetricsAmbientCdrsOverallTime(Logger logger,
                                                               MinervaMetricsWriter writer,
                                                               ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDRSMetrics",
                        SDK_METRIC_OVERALL_TIME),
                samplingRateControllerProvider);
    }

    /**
     * DPS writer, last of the per-service writers with identical configuration.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientDpsEvents(AmazonMinerva minerva,
                                                              AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                              ArcusDimensionValidator arcusDimensionValidator,
                                                              Logger logger,
                                                              boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * DPS overall error, giving namespace/DPSMetrics/OverallError. DPSMetrics is also the
     * component of the per-call DPS SDK ids further down.
     */
    MinervaMetrics provideMinervaMetricsAmbientDpsOverallError(Logger logger,
                                                               MinervaMetricsWriter writer,
                                                               ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_OVERALL_ERROR),
                samplingRateControllerProvider);
    }

    /**
     * DPS overall success, giving namespace/DPSMetrics/OverallSuccess.
     */
    MinervaMetrics provideMinervaMetricsAmbientDpsOverallSuccess(Logger logger,
                                                                 MinervaMetricsWriter writer,
                                                                 ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_OVERALL_SUCCESS),
                samplingRateControllerProvider);
    }

    /**
     * DPS overall time, giving namespace/DPSMetrics/OverallTime.
     */
    MinervaMetrics provideMinervaMetricsAmbientDpsOverallTime(Logger logger,
                                                              MinervaMetricsWriter writer,
                                                              ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_OVERALL_TIME),
                samplingRateControllerProvider);
    }

    /**
     * Writer for session timings, with the app-version provider and the single key
     * CollectionSelection passed as an inline HashSet.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientSessionDuration(AmazonMinerva minerva,
                                                                    AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                    ArcusDimensionValidator arcusDimensionValidator,
                                                                    Logger logger,
                                                                    boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                new HashSet<>(Arrays.asList("CollectionSelection")),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Sampled metric under component Session, named from
     * AmbientAppMetrics.AmbientInitializationDuration. The writer parameter is split over two
     * lines but is an ordinary parameter.
     */
    MinervaMetrics provideMinervaMetricsAmbientInitializationDuration(Logger logger,
                                                                      MinervaMetricsWriter
                                                                              writer,
                                                                      ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // No writer means no metric, as for the other Session metrics.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "Session",
                        AmbientAppMetrics.AmbientInitializationDuration.name()),
                samplingRateControllerProvider);
    }

    /**
     * Second Session metric, named from AmbientAppMetrics.PreliminaryResourcePrepDuration. Only
     * the enum constant differs from the initialization-duration method.
     */
    MinervaMetrics provideMinervaMetricsPreliminaryResourcePrepDuration(final Logger logger,
                                                                      MinervaMetricsWriter writer,
                                                                      ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "Session",
                        AmbientAppMetrics.PreliminaryResourcePrepDuration.name()),
                samplingRateControllerProvider);
    }

    /**
     * Third Session timing metric, BlankScreenSessionDuration, with the MetricId written on one
     * line. It uses braces around its null return, but the behaviour matches the other methods.
     */
    MinervaMetrics provideMinervaMetricsBlankScreenSessionDuration(final Logger logger,
            MinervaMetricsWriter writer,
            ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Same guard as the unbraced versions: a null writer returns null before any MetricId is
        // built.
        if (writer == null) {
            return null;
        }
        // The component string Session is shared with the initialization, resource-prep and
        // session-length metrics, so a rename must be applied to all of them.
        return new SamplingMinervaMetrics(
                logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient", "Session", AmbientAppMetrics.BlankScreenSessionDuration.name()),
                samplingRateControllerProvider);
    }

    /**
     * Writer with the app-version provider and an empty mutable HashSet for keys, matching the
     * account-events writer below.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientProviderMismatchCheck(AmazonMinerva minerva,
                                                                    AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                    ArcusDimensionValidator arcusDimensionValidator,
                                                                    Logger logger,
                                        boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                new HashSet<>(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Same arguments as the provider-mismatch writer above, built as its own instance.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientAccountEvents(AmazonMinerva minerva,
                                                                  AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                  ArcusDimensionValidator arcusDimensionValidator,
                                                                  Logger logger,
                                                                  boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                new HashSet<>(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Wraps the device info metrics in a composite that is filtered for child profiles.
     */
    MinervaMetrics provideMinervaMetricsForDeviceInfo(Logger logger,
                                                      ProfileHelper profileHelper,
                                               MinervaMetrics minervaMetrics) {
        // A composite of one element gives the filter below the same input type as the adult
        // group. A later device-info metric can then be added here as another argument.
        MinervaMetrics metrics = new CompositeMinervaMetrics(logger,
                minervaMetrics);
        // The composite is wrapped so device-info metrics pass through MetricsChildProfileFilter
        // with the given ProfileHelper, like the adult group and unlike the storage and Arcus
        // groups.
        return new MetricsChildProfileFilter(metrics, profileHelper);
    }

    /**
     * Samples at a fixed rate of 0.01 from the local helper, instead of the injected sampling-rate
     * provider used by most metrics. The name comes from
     * DeviceInfoImpl.DeviceInfoMetricsEvent.DeviceTypeUsingDefault under component DeviceInfoImpl.
     */
    MinervaMetrics provideMinervaMetricsDeviceTypeUsingDefault(Logger logger,
                                                               MinervaMetricsWriter writer) {
        // Null writer gives null. The device-info composite then holds null as its single element.
        if (writer == null)
            return null;
        // The sampling provider is created on each call, and each request it serves builds a new
        // SamplingRateController at that same 0.01 rate.
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "DeviceInfoImpl",
                        DeviceInfoImpl.DeviceInfoMetricsEvent.DeviceTypeUsingDefault.name()),
                createUniformSamplingRateControllerProvider(0.01));
    }

    /**
     * Writer with its own literal identifier strings. It takes an equality validator on AppVersion
     * instead of the injected dimension validator, which is why it needs the client context.
     */
    MinervaMetricsWriter provideMinervaMetricsWriterDeviceTypeEvents(AmbientLibrary.ClientContext clientContext,
                                                                     AmazonMinerva minerva,
                                                                     AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                     Logger logger,
                                                                     boolean shouldPrintMinervaMetricsToSystemLog) {
        // The client is checked before clientContext is dereferenced, so with no client a null
        // context is never touched.
        if (minerva == null)
            return null;
        // clientContext.getAppVersionName() must be non-null, because the equality validator calls
        // equals on it whenever the key matches AppVersion.
        return new MinervaMetricsWriter(
                "plzdvgcf",
                "3moq/2/02330400",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                createEqualityDimensionValidator("AppVersion", clientContext.getAppVersionName()),
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Combines the metrics used by the Arcus manager.
     */
    MinervaMetrics provideMinervaMetricsForArcusManager(Logger logger, ProfileHelper profileHelper,
                                                        MinervaMetrics remoteConfigurationSyncError,
                                                        MinervaMetrics remoteConfigSyncAttempted,
                                                        MinervaMetrics remoteConfigSyncSkipped,
                                                        MinervaMetrics remoteConfigSyncPerformed) {
        // Groups four metrics without a MetricsChildProfileFilter. The methods of matching names
        // below build the sync-error one unsampled and the attempted, skipped and performed ones
        // at a fixed 0.01 rate.
        return new CompositeMinervaMetrics(logger,
                remoteConfigurationSyncError,
                remoteConfigSyncAttempted,
                remoteConfigSyncSkipped,
                remoteConfigSyncPerformed
                );
    }

    /**
     * Builds its own validator instead of taking the injected one. The equality check on
     * AppVersion, TrackingConfigurationSyncCallback.RESULT_DIMENSION_VALIDATOR and the
     * ArcusManager skip-reason validator are combined in an OrDimensionValidator. The string set
     * lists Reason and Result.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientRemoteConfiguration(AmazonMinerva minerva,
                                                              AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                              Logger logger,
                                         boolean shouldPrintMinervaMetricsToSystemLog,
                                                              AmbientLibrary.ClientContext clientContext) {
        // The null check runs before clientContext or ArcusManager are touched. Without a client
        // neither is needed, and neither can throw.
        if (minerva == null)
            return null;
        // ArcusManager.Companion reaches a Kotlin companion object from Java.
        // getSyncSkipReasonDimensionValidator() is called each time this method builds a writer.
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                new HashSet<>(Arrays.asList(
                        "Reason",
                        "Result"
                )),
                new OrDimensionValidator(logger,
                        createEqualityDimensionValidator("AppVersion", clientContext.getAppVersionName()),
                        TrackingConfigurationSyncCallback.RESULT_DIMENSION_VALIDATOR,
                        ArcusManager.Companion.getSyncSkipReasonDimensionValidator()
                ),
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Unsampled metric under component ArcusManager, named from
     * AmbientAppMetrics.RemoteConfigSyncError, so it takes only a logger and writer.
     */
    MinervaMetrics provideMinervaMetricsAmbientRemoteConfigSyncError(Logger logger,
                                                                     MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "ArcusManager",
                        AmbientAppMetrics.RemoteConfigSyncError.name()));
    }

    /**
     * Sampled at the fixed rate 0.01 from the local helper, independent of the injected
     * sampling-rate provider. The id is namespace/ArcusManager/RemoteConfigSyncAttempted.
     */
    MinervaMetrics provideMinervaMetricsRemoteConfigSyncAttempted(Logger logger,
                                                                  MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "ArcusManager",
                        AmbientAppMetrics.RemoteConfigSyncAttempted.name()),
                createUniformSamplingRateControllerProvider(0.01));
    }

    /**
     * Same fixed 0.01 rate, with the id namespace/ArcusManager/RemoteConfigSyncSkipped.
     */
    MinervaMetrics provideMinervaMetricsRemoteConfigSyncSkipped(Logger logger,
                                                                  MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "ArcusManager",
                        AmbientAppMetrics.RemoteConfigSyncSkipped.name()),
                createUniformSamplingRateControllerProvider(0.01));
    }

    /**
     * Same fixed 0.01 rate, with the id namespace/ArcusManager/RemoteConfigSyncPerformed. Each of
     * the three sync metrics gets its own helper-built provider.
     */
    MinervaMetrics provideMinervaMetricsRemoteConfigSyncPerformed(Logger logger,
                                                                  MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "ArcusManager",
                        AmbientAppMetrics.RemoteConfigSyncPerformed.name()),
                createUniformSamplingRateControllerProvider(0.01));
    }

    /**
     * Writer with the app-version provider and three keys: OperationMode, CollectionSelection and
     * Style.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientMemoryFootprintEvents(AmazonMinerva minerva,
                                                                         AppVersionDimensionProvider appVersionDimensionProvider,
                                                                         ArcusDimensionValidator arcusDimensionValidator,
                                                                         Logger logger,
                                                                         boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionDimensionProvider
                )),
                new HashSet<>(Arrays.asList(
                        "OperationMode",
                        "CollectionSelection",
                        "Style"
                )),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }


    /**
     * Sampled metric under component MemoryStatsHelper, named from
     * AmbientAppMetrics.MaxMemUsedCleanDirty, with the rate taken from the injected provider.
     */
    MinervaMetrics provideMinervaMetricMaxMemUsedCleanDirty(Logger logger,
                                                            MinervaMetricsWriter writer,
                                                            ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "MemoryStatsHelper",
                        AmbientAppMetrics.MaxMemUsedCleanDirty.name()),
                samplingRateControllerProvider);
    }

    /**
     * Second MemoryStatsHelper metric, named from MaxMemUsedCleanDirtyTotalSwapPss.
     */
    MinervaMetrics provideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPss(Logger logger,
                                                            MinervaMetricsWriter writer,
                                                            ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "MemoryStatsHelper",
                        AmbientAppMetrics.MaxMemUsedCleanDirtyTotalSwapPss.name()),
                samplingRateControllerProvider);
    }

    /**
     * Third MemoryStatsHelper metric, named from MaxMemUsedCleanDirtyMemoryStats. The adult
     * composite lists it before the TotalSwapPss variant, which is the reverse of the parameter
     * order.
     */
    MinervaMetrics provideMinervaMetricMaxMemUsedCleanDirtyMemoryStats(Logger logger,
                                                                         MinervaMetricsWriter writer,
                                                                         ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "MemoryStatsHelper",
                        AmbientAppMetrics.MaxMemUsedCleanDirtyMemoryStats.name()),
                samplingRateControllerProvider);
    }

    /**
     * Sampled metric under component StorageModeUtil, not StorageStatsHelper, named from
     * AmbientAppMetrics.StorageAvailableMegabytes.
     */
    MinervaMetrics provideMinervaMetricStorageAvailableMegabytes(Logger logger,
                                                                 MinervaMetricsWriter writer,
                                                                 ArcusSamplingRateControllerProvider
                                                                         samplingRateControllerProvider) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "StorageModeUtil",
                        AmbientAppMetrics.StorageAvailableMegabytes.name()),
                samplingRateControllerProvider);
    }

    /**
     * Writer with the app-version provider and the immutable empty key set.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientManifestEvents(AmazonMinerva minerva,
                                                                   AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                   ArcusDimensionValidator arcusDimensionValidator,
                                                                   Logger logger,
                                                                   boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Writer for the CDS SDK call metrics.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientSDKMetricsCDS(AmazonMinerva minerva,
                                                                  AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                  ArcusDimensionValidator arcusDimensionValidator,
                                                                  Logger logger, boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null. This writer is configured like the per-service overall writers.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Each id joins a CDS call-name constant with Error, Success or Time. For example,
     * SDK_METRIC_LIST_NODES plus Time gives namespace/CDSMetrics/listNodesTime. The triples cover
     * seven calls in the order they are listed.
     */
    MinervaMetrics provideMinervaMetricsAmbientSDKMetricsCDS(Logger logger,
                                                             MinervaMetricsWriter writer) {
        // Null writer gives null, skipping every per-call id at once.
        if (writer == null)
            return null;
        // Unsampled, so the per-call ids use BasicMinervaMetrics while the CDS overall metrics
        // above are sampled.
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_CREATE_FOLDER + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_CREATE_FOLDER + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_CREATE_FOLDER + "Time"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_GET_ENDPOINT + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_GET_ENDPOINT + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_GET_ENDPOINT + "Time"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_LIST_CHILDREN + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_LIST_CHILDREN + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_LIST_CHILDREN + "Time"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_LIST_NODES + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_LIST_NODES + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_LIST_NODES + "Time"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_SEARCH_GROUP_NODES + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_SEARCH_GROUP_NODES + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_SEARCH_GROUP_NODES + "Time"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_SEARCH_KEY + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_SEARCH_KEY + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_SEARCH_KEY + "Time"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_SETUP_ACCOUNT + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_SETUP_ACCOUNT + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "CDSMetrics",
                        SDK_METRIC_SETUP_ACCOUNT + "Time"));
    }

    /**
     * Writer for the DPS SDK call metrics.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientSDKMetricsDPS(AmazonMinerva minerva,
                                                                  AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                  ArcusDimensionValidator arcusDimensionValidator,
                                                                  Logger logger, boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Same Error, Success and Time pattern over the DPS call names under component DPSMetrics. For
     * example, getCollectionsById plus Success gives
     * namespace/DPSMetrics/getCollectionsByIdSuccess.
     */
    MinervaMetrics provideMinervaMetricsAmbientSDKMetricsDPS(Logger logger,
                                                             MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        // The send-notification triple here uses SDK_METRIC_DPS_SEND_NOTIFICATION. Its text equals
        // the APS constant, so only the DPSMetrics component keeps these ids apart from the APS
        // ones.
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient", "DPSMetrics",
                        SDK_METRIC_GET_COLLECTION_CONTENTS + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_GET_COLLECTION_CONTENTS + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_GET_COLLECTION_CONTENTS + "Time"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_GET_COLLECTIONS_BY_ID + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_GET_COLLECTIONS_BY_ID + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_GET_COLLECTIONS_BY_ID + "Time"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_LIST_COLLECTIONS + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_LIST_COLLECTIONS + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_LIST_COLLECTIONS + "Time"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_LIST_DEVICES + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_LIST_DEVICES + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_LIST_DEVICES + "Time"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_GET_REGISTERED_SOFTWARE + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_GET_REGISTERED_SOFTWARE + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_GET_REGISTERED_SOFTWARE + "Time"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_DPS_SEND_NOTIFICATION + "Error"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_DPS_SEND_NOTIFICATION + "Success"),
                new MetricId("AmazonPhotosAmbient",
                        "DPSMetrics",
                        SDK_METRIC_DPS_SEND_NOTIFICATION + "Time"));
    }

    /**
     * Writer for the Prompto SDK call metrics.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientSDKMetricsPrompto(AmazonMinerva minerva,
                                                                      AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                      ArcusDimensionValidator arcusDimensionValidator,
                                                                      Logger logger, boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Two Prompto calls, createGroup and listGroups, each with Error, Success and Time suffixes
     * under PromptoMetrics. For example: namespace/PromptoMetrics/createGroupError.
     */
    MinervaMetrics provideMinervaMetricsAmbientSDKMetricsPrompto(Logger logger,
                                                                 MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient", "PromptoMetrics",
                        SDK_METRIC_CREATE_GROUP + "Error"),
                new MetricId("AmazonPhotosAmbient", "PromptoMetrics",
                        SDK_METRIC_CREATE_GROUP + "Success"),
                new MetricId("AmazonPhotosAmbient", "PromptoMetrics",
                        SDK_METRIC_CREATE_GROUP + "Time"),
                new MetricId("AmazonPhotosAmbient", "PromptoMetrics",
                        SDK_METRIC_LIST_GROUPS + "Error"),
                new MetricId("AmazonPhotosAmbient", "PromptoMetrics",
                        SDK_METRIC_LIST_GROUPS + "Success"),
                new MetricId("AmazonPhotosAmbient", "PromptoMetrics",
                        SDK_METRIC_LIST_GROUPS + "Time"));
    }

    /**
     * Writer for the APS SDK call metrics.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientSDKMetricsAPS(AmazonMinerva minerva,
                                                                  AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                  ArcusDimensionValidator arcusDimensionValidator,
                                                                  Logger logger, boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * APS call ids for getAccountFeatures and sendNotification. For example,
     * namespace/APSMetrics/sendNotificationTime differs from its DPS counterpart only in the
     * component segment.
     */
    MinervaMetrics provideMinervaMetricsAmbientSDKMetricsAPS(Logger logger,
                                                             MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient", "APSMetrics",
                        SDK_METRIC_GET_ACCOUNT_FEATURES + "Error"),
                new MetricId("AmazonPhotosAmbient", "APSMetrics",
                        SDK_METRIC_GET_ACCOUNT_FEATURES + "Success"),
                new MetricId("AmazonPhotosAmbient", "APSMetrics",
                        SDK_METRIC_GET_ACCOUNT_FEATURES + "Time"),
                new MetricId("AmazonPhotosAmbient", "APSMetrics",
                        SDK_METRIC_APS_SEND_NOTIFICATION + "Error"),
                new MetricId("AmazonPhotosAmbient", "APSMetrics",
                        SDK_METRIC_APS_SEND_NOTIFICATION + "Success"),
                new MetricId("AmazonPhotosAmbient", "APSMetrics",
                        SDK_METRIC_APS_SEND_NOTIFICATION + "Time"));
    }

    /**
     * Writer for the OneLens SDK call metrics.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientSDKMetricsOneLens(AmazonMinerva minerva,
                                                                      AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                      ArcusDimensionValidator arcusDimensionValidator,
                                                                      Logger logger, boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * A single OneLens call, getContactInfo, with the three suffixes, giving for example
     * namespace/OneLensMetrics/getContactInfoSuccess.
     */
    MinervaMetrics provideMinervaMetricsAmbientSDKMetricsOneLens(Logger logger,
                                                                 MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient", "OneLensMetrics",
                        SDK_METRIC_GET_CONTACT_INFO + "Error"),
                new MetricId("AmazonPhotosAmbient", "OneLensMetrics",
                        SDK_METRIC_GET_CONTACT_INFO + "Success"),
                new MetricId("AmazonPhotosAmbient", "OneLensMetrics",
                        SDK_METRIC_GET_CONTACT_INFO + "Time"));
    }

    /**
     * Writer for the CDTS SDK call metrics.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientSDKMetricsCDTS(AmazonMinerva minerva,
                                                                 AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                 ArcusDimensionValidator arcusDimensionValidator,
                                                                 Logger logger, boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null. The configuration matches the other SDK-call writers.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * The thumbnail error id is unsampled, while success and time below are sampled. The name is
     * getThumbnail plus Error, giving namespace/CDTSMetrics/getThumbnailError.
     */
    MinervaMetrics provideMinervaMetricsGetThumbnailError(Logger logger,
                                                          MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDTSMetrics",
                        SDK_METRIC_GET_THUMBNAIL + "Error"));
    }

    /**
     * Sampled thumbnail success, giving namespace/CDTSMetrics/getThumbnailSuccess, with the rate
     * from the injected provider.
     */
    MinervaMetrics provideMinervaMetricGetThumbnailSuccess(Logger logger,
                                                          MinervaMetricsWriter writer,
                                                          ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDTSMetrics",
                        SDK_METRIC_GET_THUMBNAIL + "Success"),
                samplingRateControllerProvider);
    }

    /**
     * Sampled thumbnail time, giving namespace/CDTSMetrics/getThumbnailTime.
     */
    MinervaMetrics provideMinervaMetricGetThumbnailTime(Logger logger,
                                                         MinervaMetricsWriter writer,
                                                         ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "CDTSMetrics",
                        SDK_METRIC_GET_THUMBNAIL + "Time"),
                samplingRateControllerProvider);
    }

    /**
     * Writer with the app-version provider and the immutable empty key set.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientApplicationEvents(AmazonMinerva minerva,
                                                                      AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                      ArcusDimensionValidator arcusDimensionValidator,
                                                                      Logger logger,
                                                                      boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Sampled metric under component AmbientLibrary, named from
     * AmbientAppMetrics.AmbientPhotosStarted, with the rate from the injected provider.
     */
    MinervaMetrics provideMinervaMetricAmbientStarted(Logger logger,
                                                      MinervaMetricsWriter writer,
                                                      ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "AmbientLibrary",
                        AmbientAppMetrics.AmbientPhotosStarted.name()),
                samplingRateControllerProvider);
    }

    /**
     * Sampled metric under the Session component, named from AmbientAppMetrics.SessionLength.
     */
    MinervaMetrics provideMinervaMetricSessionLength(Logger logger,
                                                     MinervaMetricsWriter writer,
                                                     ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "Session",
                        AmbientAppMetrics.SessionLength.name()),
                samplingRateControllerProvider);
    }

    /**
     * Writer with the app-version provider and the immutable empty key set.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientThermalStateEvents(AmazonMinerva minerva,
                                                                      AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                      ArcusDimensionValidator arcusDimensionValidator,
                                                                      Logger logger,
                                                                      boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "",
                "",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Sampled metric under component ThermalNotificationBroadcastReceiver, named from
     * AmbientAppMetrics.ThermalStateExceeded.
     */
    MinervaMetrics provideMinervaMetricsThermalStateExceeded(Logger logger,
                                                             MinervaMetricsWriter writer,
                                                             ArcusSamplingRateControllerProvider samplingRateControllerProvider) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new SamplingMinervaMetrics(logger,
                "AmazonPhotosAmbient",
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "ThermalNotificationBroadcastReceiver",
                        AmbientAppMetrics.ThermalStateExceeded.name()),
                samplingRateControllerProvider);
    }

    /**
     * Joins its two arguments without adding a filter of its own. Profile filtering must already
     * be inside an argument, as it is for the object returned by
     * provideMinervaMetricsAdultProfileMetrics.
     */
    MinervaMetrics provideMinervaMetrics(Logger logger,
                                         MinervaMetrics minervaMetrics,
                                         MinervaMetrics minervaMetricsAdult) {
        return new CompositeMinervaMetrics(logger, minervaMetrics, minervaMetricsAdult);
    }

    /**
     * Writer with literal identifier strings. It shares its first string with the AEBCS writer
     * below but has a different second string, so an edit to one pair must be checked against the
     * other.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientCloudServiceEvents(AmazonMinerva minerva,
                                                                       AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                       ArcusDimensionValidator arcusDimensionValidator,
                                                                       Logger logger,
                                                                       boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "0doopqk4",
                "3quy/2/05330400",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Four unsampled ids under component AmbientPhotosRestClient, named from the AmbientAppMetrics
     * cloud-service constants for unavailable, connected, connection error and JSON error.
     */
    MinervaMetrics provideMinervaMetricsAmbientCloudServiceEvents(Logger logger,
                                                                  MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.CloudServiceUnavailable.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.CloudServiceConnected.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.CloudServiceConnectionError.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.CloudServiceJSONError.name()));
    }

    /**
     * Writer sharing its first literal identifier with the cloud-service writer. It has the
     * app-version provider and an empty immutable key set.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientAEBCSEvents(AmazonMinerva minerva,
                                                                AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                ArcusDimensionValidator arcusDimensionValidator,
                                                                Logger logger,
                                                                boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "0doopqk4",
                "3ukh/2/02330470",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Each of the four AEBCS operations (stock content items, get and put background settings, put
     * personalized collections) has Connected, Error, JSONError, Unavailable and Latency ids, all
     * under AmbientPhotosRestClient. A new operation needs all five entries.
     */
    MinervaMetrics provideMinervaMetricsAmbientAEBCSEvents(Logger logger,
                                                                  MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSGetStockContentItemsConnected.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSGetStockContentItemsError.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSGetStockContentItemsJSONError.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSGetStockContentItemsUnavailable.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSGetStockContentItemsLatency.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSGetBackgroundSettingsConnected.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSGetBackgroundSettingsError.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSGetBackgroundSettingsJSONError.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSGetBackgroundSettingsUnavailable.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSGetBackgroundSettingsLatency.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSPutBackgroundSettingsConnected.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSPutBackgroundSettingsError.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSPutBackgroundSettingsJSONError.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSPutBackgroundSettingsUnavailable.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSPutBackgroundSettingsLatency.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSPutPersonalizedCollectionsConnected.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSPutPersonalizedCollectionsError.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSPutPersonalizedCollectionsJSONError.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSPutPersonalizedCollectionsUnavailable.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.AEBCSPutPersonalizedCollectionsLatency.name()));
    }

    /**
     * Writer with its own literal identifier strings, the app-version provider and the immutable
     * empty key set.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientInteractiveArtEvents(AmazonMinerva minerva,
                                                                         AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                                         ArcusDimensionValidator arcusDimensionValidator,
                                                                         Logger logger,
                                                                         boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        return new MinervaMetricsWriter(
                "tmf5v4ny",
                "q3zq/2/02330460",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                Collections.emptySet(),
                arcusDimensionValidator,
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * A single unsampled id named from AmbientAppMetrics.SENSOR_MANAGER_EXCEPTION under component
     * AmbientPhotosRestClient.
     */
    MinervaMetrics provideMinervaMetricsAmbientInteractiveArtEvents(Logger logger,
                                                                   MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "AmbientPhotosRestClient",
                        AmbientAppMetrics.SENSOR_MANAGER_EXCEPTION.name()));
    }

    /**
     * Takes no injected dimension validator and uses createRelaxedValidator() instead. The string
     * set lists StartType, AMBIENT_APK_VERSION_CODE and AmbientLaunchReason.
     */
    MinervaMetricsWriter provideMinervaWriterAmbientAppLatencyEvents(AmazonMinerva minerva,
                                                        AppVersionDimensionProvider appVersionCodeDimensionProvider,
                                                        Logger logger,
                                                        boolean shouldPrintMinervaMetricsToSystemLog) {
        // Null client gives null.
        if (minerva == null)
            return null;
        // The relaxed validator accepts any key whose value is non-null. Whatever the writer
        // checks with it therefore passes for every key given a value.
        return new MinervaMetricsWriter(
                "5y5cgr67",
                "0nu6/2/023304c0",
                minerva,
                EnumSet.of(Predefined.BUILD_TYPE,
                        Predefined.DEVICE_TYPE,
                        Predefined.MARKETPLACE_ID,
                        Predefined.SOFTWARE_VERSION),
                new HashSet<>(Arrays.asList(
                        appVersionCodeDimensionProvider
                )),
                new HashSet<>(Arrays.asList(
                        "StartType",
                        "AMBIENT_APK_VERSION_CODE",
                        "AmbientLaunchReason"
                )),
                createRelaxedValidator(),
                logger,
                shouldPrintMinervaMetricsToSystemLog);
    }

    /**
     * Four unsampled latency ids under component AmbientUPLRecorder: ambient first frame,
     * background first frame, fully drawn and black interstitial duration.
     */
    MinervaMetrics provideMinervaMetricsAmbientAppLatencyEvents(Logger logger,
                                                              MinervaMetricsWriter writer) {
        // Null writer gives null.
        if (writer == null)
            return null;
        return new BasicMinervaMetrics(logger,
                writer,
                new MetricId("AmazonPhotosAmbient",
                        "AmbientUPLRecorder",
                        AmbientAppMetrics.AmbFirstFrameLatency.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientUPLRecorder",
                        AmbientAppMetrics.BgFirstFrameLatency.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientUPLRecorder",
                        AmbientAppMetrics.FullyDrawnLatency.name()),
                new MetricId("AmazonPhotosAmbient",
                        "AmbientUPLRecorder",
                        AmbientAppMetrics.BlackInterstitialDuration.name()));
    }

    /**
     * Preferences file name read in provideShouldPrintMinervaMetricsToSystemLog. It must match the
     * file the flag is written to, or the read falls back to false.
     */
    private static final String METRICS_PREFS_ID = "screensaver_metrics_preferences";
    /**
     * Boolean key inside that file. A mismatch with the writer of the flag leaves logging off,
     * because of the false default.
     */
    private static final String KEY_LOG_MINERVA_METRICS = "logMinervaMetrics";
    /**
     * Holds the same text as the UserContentSource literal next to it in the session writer's key
     * set, so the two entries collapse to one there.
     */
    private static final String METADATA_USER_CONTENT_SOURCE = "UserContentSource";

    /**
     * Prompto call name. It is joined with Error, Success or Time to form the metric name, as in
     * createGroupTime.
     */
    private static final String SDK_METRIC_CREATE_GROUP = "createGroup";
    /**
     * Prompto call name used the same way, as in listGroupsSuccess.
     */
    private static final String SDK_METRIC_LIST_GROUPS = "listGroups";

    /**
     * First of the seven CDS call names. Each is joined with one of the three suffixes.
     */
    private static final String SDK_METRIC_CREATE_FOLDER = "createFolder";
    /**
     * CDS call name, as in getEndpointError.
     */
    private static final String SDK_METRIC_GET_ENDPOINT = "getEndpoint";
    /**
     * CDS call name, as in listChildrenTime.
     */
    private static final String SDK_METRIC_LIST_CHILDREN = "listChildren";
    /**
     * CDS call name, as in listNodesSuccess.
     */
    private static final String SDK_METRIC_LIST_NODES = "listNodes";
    /**
     * CDS call name, as in searchGroupNodesError.
     */
    private static final String SDK_METRIC_SEARCH_GROUP_NODES = "searchGroupNodes";
    /**
     * CDS call name, as in searchKeyTime.
     */
    private static final String SDK_METRIC_SEARCH_KEY = "searchKey";
    /**
     * CDS call name, as in setupAccountSuccess.
     */
    private static final String SDK_METRIC_SETUP_ACCOUNT = "setupAccount";

    /**
     * First of the six DPS call names, as in getCollectionContentsError.
     */
    private static final String SDK_METRIC_GET_COLLECTION_CONTENTS = "getCollectionContents";
    /**
     * DPS call name, as in getCollectionsByIdTime.
     */
    private static final String SDK_METRIC_GET_COLLECTIONS_BY_ID = "getCollectionsById";
    /**
     * DPS call name, as in listCollectionsSuccess.
     */
    private static final String SDK_METRIC_LIST_COLLECTIONS = "listCollections";
    /**
     * DPS call name, as in listDevicesError.
     */
    private static final String SDK_METRIC_LIST_DEVICES = "listDevices";
    /**
     * DPS call name, as in getRegisteredSoftwareTime.
     */
    private static final String SDK_METRIC_GET_REGISTERED_SOFTWARE = "getRegisteredSoftware";
    /**
     * DPS send-notification name. Its text equals the APS constant below, and the two stay
     * distinct only through their component segment.
     */
    private static final String SDK_METRIC_DPS_SEND_NOTIFICATION = "sendNotification";

    /**
     * APS call name, as in getAccountFeaturesSuccess.
     */
    private static final String SDK_METRIC_GET_ACCOUNT_FEATURES = "getAccountFeatures";
    /**
     * Same text as SDK_METRIC_DPS_SEND_NOTIFICATION. APSMetrics/sendNotificationError and
     * DPSMetrics/sendNotificationError differ only in their component.
     */
    private static final String SDK_METRIC_APS_SEND_NOTIFICATION = "sendNotification";

    /**
     * The single OneLens call name, as in getContactInfoError.
     */
    private static final String SDK_METRIC_GET_CONTACT_INFO = "getContactInfo";

    /**
     * Thumbnail call name, joined with Error, Success or Time under the CDTSMetrics component.
     */
    private static final String SDK_METRIC_GET_THUMBNAIL = "getThumbnail";

    /**
     * Used whole as the metric name for each of the seven per-service overall error metrics, not
     * joined with a call name.
     */
    private static final String SDK_METRIC_OVERALL_ERROR = "OverallError";
    /**
     * Whole metric name for the seven overall success metrics.
     */
    private static final String SDK_METRIC_OVERALL_SUCCESS = "OverallSuccess";
    /**
     * Whole metric name for the seven overall time metrics.
     */
    private static final String SDK_METRIC_OVERALL_TIME = "OverallTime";

    /**
     * Gives a fixed-rate alternative to the injected sampling-rate provider. Here it is used for
     * the device-type default and the three remote-config sync metrics, each at 0.01.
     */
    private static SamplingRateControllerProvider createUniformSamplingRateControllerProvider(final double uniformSamplingRate) {
        // The lambda ignores the id it is asked about and builds a new SamplingRateController with
        // the captured rate on every call. Every id served by one provider therefore gets the same
        // rate, each through its own controller.
        return id -> new SamplingRateController(uniformSamplingRate);
    }

    /**
     * Both strings are captured by the lambda. The result accepts exactly one key-value pair, and
     * only when both match.
     */
    private static DimensionValidator createEqualityDimensionValidator(final String expectedKeyName,
                                                                        final String expectedValue) {
        // With key AppVersion and expected value abc: (AppVersion, abc) passes, (AppVersion, abd)
        // fails, and (Style, abc) fails before the value is read. A null key simply fails, while a
        // null expectedValue would throw once the key matched.
        return (dimensionKey, dimensionValue) -> expectedKeyName.equals(dimensionKey) &&
                expectedValue.equals(dimensionValue);
    }

    // Accepts any dimension that has a value.
    private static DimensionValidator createRelaxedValidator() {
        // The key is never inspected, so (anyKey, x) passes, (null, x) passes and (anyKey, null)
        // fails. An empty value passes too, since only null is tested.
        return (dimensionKey, dimensionValue) -> dimensionValue != null;
    }
}
