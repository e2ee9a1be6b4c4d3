package com.amazon.ftv.screensaver.provider.usercontent.metrics;

import com.amazon.ftv.screensaver.framework.metrics.MetricName;

import javax.annotation.Nonnull;

/**
 * Collection of the various metrics in UserContent.
 */
public enum UserContentMetrics implements MetricName {
    /**
     * Metrics dealing with the user's content (items and collections).
     */
    ItemsRequest,
    ItemsRequestSuccess,
    ItemsRequestFailed,
    ItemsEmptyResponse,
    ItemsDataNotAvailable,

    CollectionsRequest,
    CollectionsRequestSuccess,
    CollectionsRequestFailed,
    CollectionsEmptyResponse,

    /**
     * Metrics dealing with image loads.
     */
    ImageLoadRequest,
    ImageLoadRequestSuccess,
    ImageLoadRequestFailed,

    /**
     * Metrics regarding content provider behavior.
     */
    SourceCollectionIdNotInMediaItem,
    CollectionSelectionIdMapEmpty,
    SourceCollectionIdNotInCurrentSelection,
    NoPreparedItemOnCheckout,

    /**
     * Metrics regarding item layout resource preparation.
     */
    AttemptedToPrepareResources,
    SuccessfullyPreparedResources,
    FailedToPrepareResources,
    ResourcePreparationDuration,
    ResourceLoadingDuration,

    /**
     * Metrics regarding resetting to the oldest item.
     */
    AttemptToResetToOldestItem,
    FailedToResetToOldestItem,
    SuccessfullyResetToOldestItem,

    /**
     * Metrics regarding invalid collection types.
     */
    ItemsRequestedForInvalidCollectionType,
    CollectionOfInvalidTypeIgnored,

    /**
     * Metrics describing what item layouts are used.
     */
    UserContentItemLayoutDisplayed,
    CollectionContentsNullLayoutsProvided,
    CompositeSlideDisplaySuccess,
    CompositeSlideDisplayFailure,

    /**
     * Metrics used to describe what image items have portrait assets.
     */
    PortraitPhotosTreatment,

    /**
     * Metrics to provide more granular information on collages.
     */
    CollageReceived,
    CollageNotGeneratedYet;

    /**
     * Uses name(), not ordinal(), so adding or reordering constants keeps existing event names.
     * Renaming a constant changes the name recorded for it and splits it from earlier data.
     */
    @Override
    @Nonnull
    public String getEventName() {
        return this.name();
    }
}
