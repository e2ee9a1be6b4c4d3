/*
 * Defines the metric names the ambient photos app reports, grouped by area such as resource
 * preparation, remote configuration, storage, cloud calls and frame latency. Each constant
 * implements MetricName and reports its own declared identifier as its event name. The enum also
 * carries shared string values for event tags and a page name.
 */
package com.amazon.ftv.ambient.ambientphotos.metrics;

import com.amazon.ftv.screensaver.framework.metrics.MetricName;

public enum AmbientAppMetrics implements MetricName {
    // Main metrics
    AmbientPhotosStarted,
    SessionLength,
    PreliminaryResourcePrepDuration,
    AmbientInitializationDuration,
    BlankScreenSessionDuration,

    OverlayStateActionTaken,

    CollectionSelectionMigrationStarted,
    CollectionSelectionMigrationSucceeded,
    CollectionSelectionMigrationFailed,
    SetCollectionSelectionFailed,

    // MediaResourceManager
    AttemptedToPrepareResources,
    SuccessfullyPreparedResources,
    FailedToPrepareResources,

    ResourcePreparationDuration,
    ResourceLoadingDuration,

    AttemptToResetToOldestItem,
    SuccessfullyResetToOldestItem,
    FailedToResetToOldestItem,

    StreamingNotCachedItem,
    DisplayFallbackImage,
    RetryLoadingVideo,

    // Feature Settings
    DisabledSettingCloudFetchSuccess,
    DisabledSettingCloudFetchFailure,
    DisabledCloudSettingMainThreadReadFailure,
    DisabledCloudSettingJacksonReadFailure,

    // Remote Config Errors
    RemoteConfigManagerInitFailed,
    RemoteConfigSyncAttempted,
    RemoteConfigSyncSkipped,
    RemoteConfigSyncPerformed,
    RemoteConfigSyncError,
    RemoteConfigOpenConfigurationFailed,

    // App Storage Usage metrics.
    StorageAvailableMegabytes,
    CacheSizeMB,
    DataSizeMB,
    ApkSizeMB,
    StorageStatsException,
    MaxMemUsedCleanDirty,
    MaxMemUsedCleanDirtyTotalSwapPss,
    MaxMemUsedCleanDirtyMemoryStats,

    InvalidTimestampSet,
    MigrateFromMosaic,
    ThermalStateExceeded,

    // Cloud related metrics
    CloudServiceUnavailable,
    CloudServiceConnected,
    CloudServiceConnectionError,
    CloudServiceJSONError,

    // AEBCS metrics
    AEBCSGetStockContentItemsConnected,
    AEBCSGetStockContentItemsUnavailable,
    AEBCSGetStockContentItemsError,
    AEBCSGetStockContentItemsJSONError,
    AEBCSGetStockContentItemsLatency,

    AEBCSGetBackgroundSettingsConnected,
    AEBCSGetBackgroundSettingsUnavailable,
    AEBCSGetBackgroundSettingsError,
    AEBCSGetBackgroundSettingsJSONError,
    AEBCSGetBackgroundSettingsLatency,

    AEBCSPutBackgroundSettingsConnected,
    AEBCSPutBackgroundSettingsUnavailable,
    AEBCSPutBackgroundSettingsError,
    AEBCSPutBackgroundSettingsJSONError,
    AEBCSPutBackgroundSettingsLatency,

    AEBCSPutPersonalizedCollectionsConnected,
    AEBCSPutPersonalizedCollectionsUnavailable,
    AEBCSPutPersonalizedCollectionsError,
    AEBCSPutPersonalizedCollectionsJSONError,
    AEBCSPutPersonalizedCollectionsLatency,

    // Control Latency
    AmbFirstFrameLatency,
    BgFirstFrameLatency,
    FullyDrawnLatency,
    BlackInterstitialDuration,

    // Sensor Manager Exception
    SENSOR_MANAGER_EXCEPTION
    ;

    /**
     * These are plain string values, not enum constants, so getEventName never returns them; they
     * tell the reminder state apart from the empty state as a tag value.
     */
    public static final String EVENT_TAG_RESET_FROM_REMINDER_STATE = "ReminderState";
    public static final String EVENT_TAG_RESET_FROM_EMPTY_STATE = "EmptyState";

    public static final String PAGE_NAME_SYSTEM = "System";

    @Override
    public String getEventName() {
        // Returns the constant's identifier exactly as declared, so SessionLength yields
        // "SessionLength" and SENSOR_MANAGER_EXCEPTION yields "SENSOR_MANAGER_EXCEPTION". Renaming
        // a constant therefore renames the metric it emits.
        return name();
    }
}
