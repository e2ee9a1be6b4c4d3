/*
 * Stand-in for the ad metrics SDK's ad event: which ad, where it was placed.
 */
package com.amazon.admanager.metrics.events;

public class BaseAdEvent {
    private final String adType;
    private final String placementName;
    private final String adId;
    private final String creativeId;
    private final String reportingMetadata;

    public BaseAdEvent(String adType, String placementName, String adId, String creativeId, String reportingMetadata) {
        this.adType = adType;
        this.placementName = placementName;
        this.adId = adId;
        this.creativeId = creativeId;
        this.reportingMetadata = reportingMetadata;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{placement=" + placementName + ", adId=" + adId
                + ", creativeId=" + creativeId + ", adType=" + adType + ", reportingMetadata=" + reportingMetadata + "}";
    }
}
