/*
 * Stand-in for the ad metrics SDK's impression event.
 */
package com.amazon.admanager.metrics.events;

public class ImpressionAdEvent extends BaseAdEvent {
    public ImpressionAdEvent(String adType, String placementName, String adId, String creativeId, String reportingMetadata) {
        super(adType, placementName, adId, creativeId, reportingMetadata);
    }
}
