/*
 * Stand-in for the ad metrics SDK's viewable-impression event.
 */
package com.amazon.admanager.metrics.events;

public class ViewabilityAdEvent extends BaseAdEvent {
    private final String standard;
    private final int screenCoverage;
    private final long viewDurationMillis;

    public ViewabilityAdEvent(String adType, String placementName, String adId, String creativeId,
            String reportingMetadata, String standard, int screenCoverage, long viewDurationMillis) {
        super(adType, placementName, adId, creativeId, reportingMetadata);
        this.standard = standard;
        this.screenCoverage = screenCoverage;
        this.viewDurationMillis = viewDurationMillis;
    }

    @Override
    public String toString() {
        return super.toString() + "{standard=" + standard + ", coverage=" + screenCoverage
                + ", durationMillis=" + viewDurationMillis + "}";
    }
}
