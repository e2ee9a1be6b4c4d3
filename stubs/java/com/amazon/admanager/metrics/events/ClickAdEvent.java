/*
 * Stand-in for the ad metrics SDK's click event.
 */
package com.amazon.admanager.metrics.events;

public class ClickAdEvent extends BaseAdEvent {
    public ClickAdEvent(String adType, String placementName, String adId, String creativeId, String reportingMetadata) {
        super(adType, placementName, adId, creativeId, reportingMetadata);
    }
}
