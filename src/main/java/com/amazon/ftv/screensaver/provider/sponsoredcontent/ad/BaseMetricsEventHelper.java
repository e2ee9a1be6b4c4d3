package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

/**
 * Callbacks for impression, click and engagement events on displayed ads. Times are given in
 * milliseconds where the parameter documentation says so.
 */
public interface BaseMetricsEventHelper {
    /**
     * Report an impression when image is showing
     */
    void reportImpression(final StatefulAd statefulAd, String placementName);

    /**
     * Report the viewable impression when an image is showing for more than certain time
     * @param impressionTime Timestamp (in millisecond) of the time when ad is shown
     */
    void reportViewableImpression(final StatefulAd statefulAd, String placementName, long impressionTime);

    /**
     * Report the click event when an user clicks on an image
     */
    void reportClickEvent(final StatefulAd statefulAd, String placementName);

    /**
     * Report user engage event
     */
    void onUserEngage(long engagementTime);

    /**
     * Report user engage event which was detected at particular time
     */
    void onUserEngage(long engageTime, String interactionType);

    /**
     * Get the time of the latest detected interaction event
     */
    long getDetectedInteractionTime();
}
