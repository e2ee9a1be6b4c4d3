/*
 * Fans every ad signal and engagement callback out to both helpers, always the ad metrics helper
 * first and then the Blackbird helper, so each keeps its own stash, window and engagement state.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import com.amazon.kso.blackbird.service.events.miniDetails.VideoErrorReportEvent;
import com.amazon.kso.blackbird.service.events.miniDetails.VideoStateReportEvent;

public class MultiMetricsEventHandler implements BaseMetricsEventHelper {
    private AdMetricsEventHelper mAdMetricsEventHelper;
    private BlackbirdEventHelper mBlackbirdEventHelper;
    /**
     * Set only by the constructor; onUserEngage does not update it, so getDetectedInteractionTime
     * returns the construction value rather than either helper's current interaction time.
     */
    private long mDetectedInteractionTime;

    public MultiMetricsEventHandler(AdMetricsEventHelper adMetricsEventHelper,
                                    BlackbirdEventHelper blackbirdEventHelper,
                                    long timestamp) {
        mAdMetricsEventHelper = adMetricsEventHelper;
        mBlackbirdEventHelper = blackbirdEventHelper;
        mDetectedInteractionTime = timestamp;
    }

    @Override
    public long getDetectedInteractionTime() {
        return mDetectedInteractionTime;
    }

    @Override
    public void reportClickEvent(StatefulAd ad, String placementName) {
        // Each helper stamps its own wrapper with its own call to the clock, so the two records of
        // one click can carry different timestamps.
        mAdMetricsEventHelper.reportClickEvent(ad, placementName);
        mBlackbirdEventHelper.reportClickEvent(ad, placementName);
    }

    @Override
    public void reportImpression(StatefulAd ad, String placementName) {
        mAdMetricsEventHelper.reportImpression(ad, placementName);
        mBlackbirdEventHelper.reportImpression(ad, placementName);
    }

    @Override
    public void reportViewableImpression(StatefulAd ad, String placementName) {
        mAdMetricsEventHelper.reportViewableImpression(ad, placementName);
        mBlackbirdEventHelper.reportViewableImpression(ad, placementName);
    }

    @Override
    public void reportVideoStateEvents(StatefulAd ad, String placementName,
                                       VideoStateReportEvent.State state, long position, long duration) {
        mAdMetricsEventHelper.reportVideoStateEvents(ad, placementName, state, position, duration);
        mBlackbirdEventHelper.reportVideoStateEvents(ad, placementName, state, position, duration);
    }

    @Override
    public void reportVideoErrorEvents(StatefulAd ad, String placementName,
                                       VideoErrorReportEvent.ErrorType errorType) {
        mAdMetricsEventHelper.reportVideoErrorEvents(ad, placementName, errorType);
        mBlackbirdEventHelper.reportVideoErrorEvents(ad, placementName, errorType);
    }

    @Override
    public void onUserEngage(long timestamp) {
        // Each helper replays its own stash against the same timestamp; if the first call throws,
        // the second helper is not reached.
        mAdMetricsEventHelper.onUserEngage(timestamp);
        mBlackbirdEventHelper.onUserEngage(timestamp);
    }

    @Override
    public void onUserEngage(long timestamp, String buttonPressed) {
        // Each helper that had stashed events sends its own Screensaver Click metric, so one
        // button press can be recorded once per helper.
        mAdMetricsEventHelper.onUserEngage(timestamp, buttonPressed);
        mBlackbirdEventHelper.onUserEngage(timestamp, buttonPressed);
    }
}
