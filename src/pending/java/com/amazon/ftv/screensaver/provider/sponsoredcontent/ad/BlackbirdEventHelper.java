/*
 * Holds back Blackbird impression and viewability report events until user engagement, and sends
 * everything else to the BlackbirdController at once. Each ad signal becomes a report event built
 * from the ad's screensaver ad, wrapped with the current time and the caller's placement, and
 * passed to reportEvent. Events that are sent also update the PMET counters. onUserEngage records
 * the interaction time and, if the stash is non-empty, reportEventsToBlackbird keeps its recent
 * tail, clears it and sends the kept events as one batch in original order. The interaction time
 * and the stash are shared across threads under the instance monitor.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import android.util.ArrayMap;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.blackbird.BlackbirdController;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.ArcusServiceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.SponsoredContentProviderMetrics;
import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.amazon.kso.blackbird.service.events.ads.ClickReportEvent;
import com.amazon.kso.blackbird.service.events.ads.ImpressionReportEvent;
import com.amazon.kso.blackbird.service.events.ads.ViewabilityReportEvent;
import com.amazon.kso.blackbird.service.events.ads.ViewabilityType;
import com.amazon.kso.blackbird.service.events.miniDetails.VideoErrorReportEvent;
import com.amazon.kso.blackbird.service.events.miniDetails.VideoStateReportEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BlackbirdEventHelper implements BaseMetricsEventHelper {
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();

    /**
     * Record of one event: the timestamp is wall-clock milliseconds at creation and the placement
     * is the caller's argument, both used by the replay walk and the PMET counters.
     */
    static class BlackbirdEventWrapper {
        private StatefulAd mAd;
        private long mTimestamp;
        private String mPlacementName;
        private BaseEvent mEvent;

        public BlackbirdEventWrapper(StatefulAd ad, long timestamp,
                                     String placementName, BaseEvent event) {
            mAd = ad;
            mTimestamp = timestamp;
            mPlacementName = placementName;
            mEvent = event;
        }

        public StatefulAd getAd() {
            return mAd;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        public String getPlacementName() {
            return mPlacementName;
        }

        public BaseEvent getEvent() {
            return mEvent;
        }
    }

    private static final String TAG = "Hallow::" + BlackbirdEventHelper.class.getSimpleName();
    /**
     * Receives live events one at a time and replayed events as a single batch.
     */
    private BlackbirdController mBlackbirdController;
    private MetricsHelper mMetricsHelper;
    /**
     * Interaction time on the System.currentTimeMillis clock; 0 means none yet and is treated as
     * not engaged.
     */
    private long mDetectedInteractionTime;
    /**
     * Engagement window in milliseconds; setEngagementTime can replace the configured value.
     */
    private long mEngagementTime;
    private long mImpressionDuration;
    private String mImpressionStandard;
    /**
     * Passed unscaled to viewability events.
     */
    private int mImpressionScreenCoverage;

    /**
     * Matched by simple class name, so only these exact classes are stashed; clicks and video
     * events are always sent at once.
     */
    private static final List<String> ENGAGED_METRICS = Arrays.asList(
            ViewabilityReportEvent.class.getSimpleName(), ImpressionReportEvent.class.getSimpleName());

    /**
     * Events stashed until user engagement is detected.
     * Synchronized since it is accessed from several threads.
     */
    private List<BlackbirdEventWrapper> mMetadataList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Package-private; configuration values are read from the service manager once here.
     */
    BlackbirdEventHelper(BlackbirdController blackbirdController,
                         MetricsHelper metricsHelper,
                         ArcusServiceManager arcusServiceManager) {
        mBlackbirdController = blackbirdController;
        mMetricsHelper = metricsHelper;
        mEngagementTime = arcusServiceManager.getEngagementTime();
        mDetectedInteractionTime = 0;
        mImpressionDuration = arcusServiceManager.getImpressionDurationTime();
        mImpressionStandard = arcusServiceManager.getImpressionStandard();
        mImpressionScreenCoverage = arcusServiceManager.getImpressionScreenCoverage();
    }

    @Override
    public void reportClickEvent(StatefulAd ad, String placementName) {
        ClickReportEvent event = new ClickReportEvent(ad.getScreensaverAd());
        reportEvent(new BlackbirdEventWrapper(ad, System.currentTimeMillis(), placementName, event));
    }

    @Override
    public void reportImpression(StatefulAd ad, String placementName) {
        ImpressionReportEvent event = new ImpressionReportEvent(ad.getScreensaverAd());
        reportEvent(new BlackbirdEventWrapper(ad, System.currentTimeMillis(), placementName, event));
    }

    @Override
    public void reportViewableImpression(StatefulAd ad, String placementName) {
        // Only the exact string GROUPM selects GROUPM; null or any other value selects MRC.
        ViewabilityType viewabilityType = "GROUPM".equals(mImpressionStandard)
                ? ViewabilityType.GROUPM : ViewabilityType.MRC;
        ViewabilityReportEvent event = new ViewabilityReportEvent(ad.getScreensaverAd(),
                viewabilityType, mImpressionScreenCoverage,
                mImpressionDuration);
        reportEvent(new BlackbirdEventWrapper(ad, System.currentTimeMillis(), placementName, event));
    }

    @Override
    public void reportVideoStateEvents(StatefulAd ad, String placementName, VideoStateReportEvent.State state,
                                       long position, long duration) {
        VideoStateReportEvent event = new VideoStateReportEvent(ad.getScreensaverAd(),
                state, position, duration);
        reportEvent(new BlackbirdEventWrapper(ad, System.currentTimeMillis(), placementName, event));
    }

    @Override
    public void reportVideoErrorEvents(StatefulAd ad, String placementName,
                                       VideoErrorReportEvent.ErrorType errorType) {
        VideoErrorReportEvent event = new VideoErrorReportEvent(ad.getScreensaverAd(),
                errorType);
        reportEvent(new BlackbirdEventWrapper(ad, System.currentTimeMillis(), placementName, event));
    }

    /**
     * The whole method holds the instance monitor, so the engaged check, the stash add and any
     * immediate send all run under it and are serialized with onUserEngage and the replay.
     * Example: with no interaction yet, an impression is stashed while a video state event is sent
     * at once.
     */
    private synchronized void reportEvent(BlackbirdEventWrapper blackbirdEventWrapper) {
        BaseEvent event = blackbirdEventWrapper.getEvent();
        if(ENGAGED_METRICS.contains(event.getClass().getSimpleName()) && !userIsEngaged()) {
            synchronized (this) {
                mMetadataList.add(blackbirdEventWrapper);
            }
            log.d(TAG, event.getClass().getSimpleName() + " stored with timestamp.");
        } else {
            mBlackbirdController.reportEvent(event);
            recordPMETMetric(blackbirdEventWrapper);
            log.d(TAG, event.getClass().getSimpleName() + " reported.");
        }
    }

    /**
     * Strict window: with an interaction at 10000 and a window of 5000, a current time of 14999 is
     * engaged and 15000 is not.
     */
    private boolean userIsEngaged() {
        return (mDetectedInteractionTime != 0 && (System.currentTimeMillis() - mDetectedInteractionTime <
                mEngagementTime));
    }

    /**
     * Anything that is not an impression or viewability, including video state and error events,
     * is counted as InteractionReported.
     */
    private void recordPMETMetric(BlackbirdEventWrapper wrapper) {
        BaseEvent event = wrapper.getEvent();
        String placementName = wrapper.getPlacementName();
        StatefulAd ad = wrapper.getAd();
        // Record PMET Metric
        if (event instanceof ImpressionReportEvent) {
            mMetricsHelper.recordEventWithPlacement(
                            SponsoredContentProviderMetrics.ImpressionReported, placementName);
            // Fired flags are set only when the event is sent, not while it is stashed.
            ad.setImpressionFired(true);
        } else if (event instanceof ViewabilityReportEvent) {
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.ViewableImpressionReported,
                    placementName);
            ad.setViewableImpressionFired(true);
        } else {
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.InteractionReported,
                                placementName);
        }
    }

    /**
     * Reports stashed metadata events that fall within the engagement time.
     *
     * 1) Walk back in the event list and look at timestamps.
     * 2) If an event occurred within engagement time, add it to the list.
     * 3) Otherwise, if the event is an impression and the next event is a viewability
     *    fired for the same placement, add it as well. Either way, stop walking.
     * 4) Clear the stashed events and report the collected ones to Blackbird
     *    in their original order.
     */
    private synchronized void reportEventsToBlackbird() {
        // Example with a window of 5000 and an interaction at 10000: stash [impression p2 at 500,
        // impression p1 at 2000, viewability p1 at 8000]. At i=2 the difference is 2000, so it is
        // kept; at i=1 it is 8000, too old, but the impression is followed by a viewability on p1,
        // so it is kept and the walk stops. Entry 0 is dropped, and the batch is [impression p1,
        // viewability p1].
        int eventListSize = mMetadataList.size();
        List<BaseEvent> baseEventList = new ArrayList<>();
        // The newest entry has no successor, so the pairing check skips it to keep i + 1 in range.
        int lastIndex = eventListSize - 1;
        int startingIndex = eventListSize - 1;
        for (int i = startingIndex; i >= 0; --i) {
            BaseEvent event = mMetadataList.get(i).getEvent();
            // Measured from the event to the interaction time; an event stamped after the
            // interaction gives a negative difference and is kept.
            long timeDifference = mDetectedInteractionTime - mMetadataList.get(i).getTimestamp();
            if (timeDifference <= mEngagementTime) {
                baseEventList.add(event);
                // PMET counters and fired flags are set here, newest first, before the batch is
                // sent.
                recordPMETMetric(mMetadataList.get(i));
            } else {
                if(i != lastIndex && (event instanceof ImpressionReportEvent)) {
                    String eventPlacementName = mMetadataList.get(i).getPlacementName();
                    //Check to see if next event is a viewability for the same placement.
                    BaseEvent nextEvent = mMetadataList.get(i + 1).getEvent();
                    String nextEventPlacementName = mMetadataList.get(i + 1).getPlacementName();
                    if (nextEvent instanceof ViewabilityReportEvent &&
                            nextEventPlacementName.equals(eventPlacementName)) {
                        baseEventList.add(event);
                        recordPMETMetric(mMetadataList.get(i));
                        break;
                    }
                }
                log.d(TAG, "Stashed event exceeds engagement time: " + timeDifference);
                // Stops at the first too-old event; every entry before it is discarded by the
                // clear below.
                break;
            }
        }
        // Clear all stashed events whether they are reported or not.
        mMetadataList.clear();
        if(baseEventList.size() > 0) {
            // Restores the order in which the events were raised before the batch goes out.
            Collections.reverse(baseEventList);
            log.d(TAG, "Reporting " + baseEventList.size() + " events to Blackbird.");
            // Sent while still holding the monitor, so new events wait until the batch call
            // returns.
            mBlackbirdController.reportEvents(baseEventList);
        }
    }

    @Override
    public long getDetectedInteractionTime() {
        return mDetectedInteractionTime;
    }

    /**
     * After user engagement has been detected, set the mDetectedInteractionTime to the new
     * engagement time and, if there are stashed events, report them.
     * @param timestamp time of the detected user interaction
     */
    @Override
    public void onUserEngage(long timestamp) {
        // Stores the timestamp even with an empty stash, opening the window for later events; a
        // timestamp of 0 resets to not engaged and keeps the stash.
        int metadataSize = 0;
        //Check to see if metadataList has any entries.
        synchronized (this) {
            mDetectedInteractionTime = timestamp;
            metadataSize = mMetadataList.size();
        }
        if(metadataSize != 0 && mDetectedInteractionTime != 0) {
            log.v(TAG, "User engagement detected.");
            // Reacquires the monitor, so events stashed after the size check are included.
            reportEventsToBlackbird();
        } else {
            log.v(TAG, "User engagement ignored.");
        }
    }

    @Override
    public void onUserEngage(long timestamp, String buttonPressed) {
        int metadataSize = 0;
        //Check to see if metadataList has any entries.
        synchronized (this) {
            mDetectedInteractionTime = timestamp;
            metadataSize = mMetadataList.size();
        }
        if(metadataSize != 0 && mDetectedInteractionTime != 0) {
            log.v(TAG, "User engagement detected.");
            reportEventsToBlackbird();

            //Send button press event via Ceviche
            Map<String, String> stateAttributes = new ArrayMap<>();
            stateAttributes.put("userInteraction", buttonPressed);
            mMetricsHelper.recordCevicheMetric(
                    "Screensaver",
                    "Click",
                    "Screen",
                    stateAttributes);
        } else {
            log.v(TAG, "User engagement ignored.");
        }
    }

    /**
     * Changes the window for both the live engaged check and later replays.
     */
    void setEngagementTime(long engagementTimeMS) {
        mEngagementTime = engagementTimeMS;
    }

    /**
     * Affects only viewable impressions reported afterwards.
     */
    void setImpressionStandard(String impressionStandard) {
        mImpressionStandard = impressionStandard;
    }

    /**
     * Swaps the stash for the given list wrapped for synchronized access; synchronized so a walk
     * never sees the list replaced midway.
     */
    synchronized void setMetadataList(List<BlackbirdEventWrapper> list) {
        mMetadataList = Collections.synchronizedList(list);
    }
}
