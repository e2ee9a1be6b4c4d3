/*
 * Lists the metric names the sponsored content provider reports; MetricsHelper counts or times
 * each one both under its own name and under a marketplace-specific variant built from the
 * preferred marketplace.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics;

import androidx.annotation.NonNull;

import com.amazon.ftv.screensaver.framework.metrics.MetricName;

/**
 * Metrics reported by the sponsored content provider.
 */
public enum SponsoredContentProviderMetrics implements MetricName {

    // Ad Performance metrics: metrics that deal directly with ad load or play
    AdRequested,
    AdRequestSucceeded,
    AdRequestFailed,
    AdRequestLatency,
    AdRequestLatencyUnderTwoSeconds,
    AdRequestShownFirstTime,
    AdRequestShownNotFirstTime,
    AdNotReady,
    AdImageLoadFailed,
    AdImageLoadSucceeded,
    AdScrimLoadFailed,
    AdScrimLoadSucceeded,
    AdTrailerStart,
    AdTrailerEnd,
    AdTrailerCTAClick,
    AdTrailerBackClick,
    AdTrailerOtherButton,
    AdTrailerAutoAdvance,
    AdTrailerPlayerError,
    AdTrailerBuffering,

    TimeBeforeAdShownAfterReceived,
    FrequencyCapReached,
    FrequencyCapRetrySucceeded,
    FrequencyCapRetryFailed,
    FrontLoadingEndedEarly,

    /**
     * These three make up MetricsHelper's AD_PERFORMANCE_METRICS set, so recordEventWithPlacement
     * also counts them, and their marketplace variant, under the hardcoded UX treatment experiment
     * with the current treatment.
     */
    ImpressionReported,
    ViewableImpressionReported,
    InteractionReported,
    // end Ad Performance metrics

    ScreensaverExitTimeAtAdClick,
    ForegroundAppFromUsageStats,
    ForegroundAppWhenLaunched,
    HallowInitializationDuration,
    HallowInitializationDurationNotIdentified,

    CreativeFrequencySessionIdChange,
    CreativeFrequencyNumAdsBeforeDupViolation,
    CreativeFrequencyTimeDupViolation,
    CreativeFrequencyDupShown,
    CreativeFrequencyDupShownNumberOfTimes,

    AdEnabledScreensaverStart,

    RecordedPFM,
    PFMIsNull,

    ScreenIsOff,
    RecordCevicheAdEventFailed,
    InitializationTimeout,
    RecordEventsSucceeded,
    RecordEventsIgnored;

    @Override
    @NonNull
    public String getEventName() {
        // Returns the constant's declared identifier, so renaming a constant changes the event
        // name that gets reported.
        return name();
    }
}
