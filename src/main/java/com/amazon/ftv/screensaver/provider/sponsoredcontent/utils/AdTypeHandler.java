/*
 * Converts an ad-service UnifiedAd into the screensaver's ScreensaverUnifiedAd. Display fields
 * come from the ad's presentation data, and reporting fields come from its metric reporting info.
 * The whole reporting info is also serialized to JSON with a shared Jackson ObjectMapper and
 * passed along as a string. The class holds only static members and cannot be instantiated.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import com.amazon.adssetuservice.FireTVPresentationData;
import com.amazon.adssetuservice.MetricReportingInfo;
import com.amazon.adssetuservice.UnifiedAd;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.ScreensaverUnifiedAd;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.NonNull;

public final class AdTypeHandler {
    private static final String PLACEMENT_NAME = "placementName";

    private static final String CREATIVE_ID = "creativeId";

    /**
     * A Jackson ObjectMapper can be reused across calls once it is configured, so one static
     * instance serves every conversion.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private AdTypeHandler() {
    }

    public static @NonNull
    ScreensaverUnifiedAd convertToScreensaverUnifiedAd(@NonNull final UnifiedAd unifiedAd) {
        // Each display field casts the presentation data to FireTVPresentationData, so a UnifiedAd
        // with another presentation type fails with ClassCastException. The placement name and
        // creative ID are looked up by key and are null when the key is absent. The last argument
        // is always the constant rankerAd.
        return new ScreensaverUnifiedAd(
                ((FireTVPresentationData) unifiedAd.getPresentationData()).getAccessibilityText(),
                ((FireTVPresentationData) unifiedAd.getPresentationData()).getImageUrl(),
                ((FireTVPresentationData) unifiedAd.getPresentationData()).getIntentUrl(),
                ((FireTVPresentationData) unifiedAd.getPresentationData()).getContentProviderStyledText(),
                ((FireTVPresentationData) unifiedAd.getPresentationData()).getContentProviderImageUrl(),
                ((FireTVPresentationData) unifiedAd.getPresentationData()).getContentTitleStyledText(),
                ((FireTVPresentationData) unifiedAd.getPresentationData()).getContentTitleImageUrl(),
                ((FireTVPresentationData) unifiedAd.getPresentationData()).getCallToAction(),
                ((FireTVPresentationData) unifiedAd.getPresentationData()).getAlexaHintPhrase(),
                ((FireTVPresentationData) unifiedAd.getPresentationData()).getTrailerURL(),
                getReportingMetadataString(unifiedAd.getMetricReportingInfo()),
                unifiedAd.getMetricReportingInfo().getMetricReportingInfoMap().get(PLACEMENT_NAME),
                unifiedAd.getTtlInMinutes(),
                unifiedAd.getAdId(),
                unifiedAd.getMetricReportingInfo().getBidAttributes().get(CREATIVE_ID),
                unifiedAd.getMetricReportingInfo().getReportingUrls().getClickTrackingUrl(),
                unifiedAd.getMetricReportingInfo().getReportingUrls().getImpressionUrl(),
                "rankerAd"
        );
    }

    /**
     * Returns the JSON form of the reporting info. If Jackson throws JsonProcessingException it
     * returns an empty string instead, so that failure does not abort the conversion.
     */
    private static String getReportingMetadataString(MetricReportingInfo metricReportingInfo)  {
        String reportingMetadataString = "";
        try {
            reportingMetadataString = MAPPER.writeValueAsString(metricReportingInfo);
        } catch (JsonProcessingException exception) {
            // no-op, return empty String
        }
        return reportingMetadataString;
    }
}
