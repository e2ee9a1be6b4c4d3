/*
 * Holds one sponsored screensaver ad's display text, image and trailer URLs, tracking URLs and
 * identifiers as an immutable value. Lombok's @Data generates getters, equals, hashCode and
 * toString over all eighteen fields. Because every field is final, no setters are generated, and
 * the explicit constructor takes the place of Lombok's own. Values are stored exactly as given,
 * with no null or format checks.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import lombok.Data;

@Data
public class ScreensaverUnifiedAd {

    private final String accessibilityText;
    private final String imageUrl;
    private final String clickIntentUrl;
    private final String contentProviderStyledText;
    private final String contentProviderImageUrl;
    private final String contentTitleStyledText;
    private final String contentTitleImageUrl;
    private final String callToAction;
    private final String alexaHintPhrase;
    private final String trailerUrl;
    private final String reportingMetadata;
    private final String placementName;
    /**
     * The only primitive field, so it is never null; zero or negative minutes are stored
     * unchanged.
     */
    private final long ttlMinutes;
    private final String adId;
    private final String creativeId;
    private final String clickTrackingUrl;
    private final String impressionUrl;
    private final String itemType;

    /**
     * Arguments are positional and seventeen are String, so swapping two, such as clickTrackingUrl
     * and impressionUrl, still compiles; callers must keep this exact order.
     */
    public ScreensaverUnifiedAd(String accessibilityText, String imageUrl, String clickIntentUrl, String contentProviderStyledText, String contentProviderImageUrl, String contentTitleStyledText, String contentTitleImageUrl, String callToAction, String alexaHintPhrase, String trailerUrl, String reportingMetadata, String placementName, long ttlMinutes, String adId, String creativeId, String clickTrackingUrl, String impressionUrl, String itemType) {
        this.accessibilityText = accessibilityText;
        this.imageUrl = imageUrl;
        this.clickIntentUrl = clickIntentUrl;
        this.contentProviderStyledText = contentProviderStyledText;
        this.contentProviderImageUrl = contentProviderImageUrl;
        this.contentTitleStyledText = contentTitleStyledText;
        this.contentTitleImageUrl = contentTitleImageUrl;
        this.callToAction = callToAction;
        this.alexaHintPhrase = alexaHintPhrase;
        this.trailerUrl = trailerUrl;
        this.reportingMetadata = reportingMetadata;
        this.placementName = placementName;
        this.ttlMinutes = ttlMinutes;
        this.adId = adId;
        this.creativeId = creativeId;
        this.clickTrackingUrl = clickTrackingUrl;
        this.impressionUrl = impressionUrl;
        this.itemType = itemType;
    }
}
