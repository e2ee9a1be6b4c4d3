/*
 * Turns ad lifecycle signals for a StatefulAd (click, impression, viewable impression, video state
 * and video error) into ceviche ad events. Each event is stamped with the current time and the
 * caller's placement and routed through reportEvent. Impression and viewability events raised
 * while the user is not engaged are held in a stash, and every other event goes at once to the
 * Ceviche metric, the track-ads metric and the PMET counters. onUserEngage records the interaction
 * time and, when the stash is non-empty, reportEvents replays its recent tail in original order
 * and empties it. The interaction time and the stash are shared across threads and guarded by the
 * instance monitor.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import android.util.ArrayMap;

import com.amazon.ceviche.ads.events.BaseAdEvent;
import com.amazon.ceviche.ads.events.ClickAdEvent;
import com.amazon.ceviche.ads.events.ImpressionAdEvent;
import com.amazon.ceviche.ads.events.VideoErrorAdEvent;
import com.amazon.ceviche.ads.events.VideoStateAdEvent;
import com.amazon.ceviche.ads.events.ViewabilityAdEvent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.ArcusServiceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.SponsoredContentProviderMetrics;
import com.amazon.kso.blackbird.service.events.miniDetails.VideoErrorReportEvent;
import com.amazon.kso.blackbird.service.events.miniDetails.VideoStateReportEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdMetricsEventHelper implements BaseMetricsEventHelper {
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();

    /**
     * Record of one event: the ad it concerns, the wall-clock milliseconds when it was created,
     * the caller's placement name and the built event, all set only in the constructor.
     * reportEvents compares the timestamp to the interaction time and the placement to its
     * neighbour's, the ad receives the fired flags, and the whole wrapper goes to
     * recordTrackAdsMetric.
     */
    public static class AdEventWrapper {
        private StatefulAd mAd;
        private long mTimestamp;
        private String mPlacementName;
        private BaseAdEvent mEvent;

        public AdEventWrapper(StatefulAd ad, long timestamp,
                              String placementName, BaseAdEvent event) {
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

        public BaseAdEvent getEvent() {
            return mEvent;
        }
    }

    private static final String TAG = "Hallow::" + AdMetricsEventHelper.class.getSimpleName();

    private MetricsHelper mMetricsHelper;
    /**
     * Compared against System.currentTimeMillis, so callers must pass times on that clock; 0 means
     * no interaction yet, and both userIsEngaged and onUserEngage treat 0 as not engaged.
     */
    private long mDetectedInteractionTime;
    /**
     * Engagement window in milliseconds, read once at construction; it bounds both the live
     * engaged check and how far back reportEvents replays.
     */
    private long mEngagementTime;
    private long mImpressionDuration;
    private String mImpressionStandard;
    /**
     * Sent multiplied by 100 in viewability events.
     */
    private int mImpressionScreenCoverage;

    /**
     * Passed unchanged to every recordTrackAdsMetric call, live or replayed.
     */
    private final boolean mIsCutoverEnabled;

    /**
     * Matched by simple class name, so only these exact classes are ever stashed; clicks and video
     * events always go straight through.
     */
    private static final List<String> ENGAGED_METRICS = Arrays.asList(
            ViewabilityAdEvent.class.getSimpleName(), ImpressionAdEvent.class.getSimpleName());

    /**
     * Events stashed until user engagement is detected.
     * Synchronized since it is accessed from several threads.
     */
    private List<AdEventWrapper> mMetadataList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Configuration values are read from the service manager once here; later changes there are
     * not seen, except the impression standard, which setImpressionStandard can replace.
     */
    public AdMetricsEventHelper(MetricsHelper metricsHelper,
                                ArcusServiceManager arcusServiceManager,
                                boolean isCutoverEnabled) {
        mMetricsHelper = metricsHelper;
        mDetectedInteractionTime = 0;
        mEngagementTime = arcusServiceManager.getEngagementTime();
        mImpressionDuration = arcusServiceManager.getImpressionDurationTime();
        mImpressionStandard = arcusServiceManager.getImpressionStandard();
        mImpressionScreenCoverage = arcusServiceManager.getImpressionScreenCoverage();
        mIsCutoverEnabled = isCutoverEnabled;
    }

    @Override
    public void reportClickEvent(StatefulAd ad, String placementName) {
        ScreensaverUnifiedAd ssAd = ad.getAd();

        // The event carries the ad's own placement name, while the placementName argument goes
        // only into the wrapper, where reportEvents and the PMET counters use it.
        ClickAdEvent event = new ClickAdEvent(ssAd.getClass().getName(),
                ssAd.getPlacementName(), ssAd.getAdId(), ssAd.getCreativeId(),
                ssAd.getReportingMetadata());

        reportEvent(new AdEventWrapper(ad, System.currentTimeMillis(), placementName, event));
    }

    @Override
    public void reportImpression(StatefulAd ad, String placementName) {
        ScreensaverUnifiedAd ssAd = ad.getAd();
        ImpressionAdEvent event = new ImpressionAdEvent(ssAd.getClass().getName(),
                ssAd.getPlacementName(), ssAd.getAdId(), ssAd.getCreativeId(),
                ssAd.getReportingMetadata());

        reportEvent(new AdEventWrapper(ad, System.currentTimeMillis(), placementName, event));
    }

    @Override
    public void reportViewableImpression(StatefulAd ad, String placementName) {
        // Only the exact string GROUPM selects GROUPM; any other value, including null, selects
        // MRC, and calling equals on the literal keeps a null standard from throwing.
        String viewabilityType = "GROUPM".equals(mImpressionStandard) ? "GROUPM" : "MRC";
        ScreensaverUnifiedAd ssAd = ad.getAd();
        // Screen coverage is scaled by 100 here, so a configured value of 1 is sent as 100; the
        // duration is sent as configured.
        ViewabilityAdEvent event = new ViewabilityAdEvent(ssAd.getClass().getName(),
                ssAd.getPlacementName(), ssAd.getAdId(), ssAd.getCreativeId(),
                ssAd.getReportingMetadata(), viewabilityType, mImpressionScreenCoverage * 100,
                mImpressionDuration);

        reportEvent(new AdEventWrapper(ad, System.currentTimeMillis(), placementName, event));
    }

    @Override
    public void reportVideoStateEvents(StatefulAd ad, String placementName,
                                       VideoStateReportEvent.State state, long position, long duration) {
        ScreensaverUnifiedAd ssAd = ad.getAd();

        VideoStateAdEvent event = new VideoStateAdEvent(ssAd.getClass().getName(),
                ssAd.getPlacementName(), ssAd.getAdId(), ssAd.getCreativeId(),
                ssAd.getReportingMetadata(), state.toString(), position, duration);

        reportEvent(new AdEventWrapper(ad, System.currentTimeMillis(), placementName, event));
    }

    @Override
    public void reportVideoErrorEvents(StatefulAd ad, String placementName,
                                       VideoErrorReportEvent.ErrorType errorType) {
        ScreensaverUnifiedAd ssAd = ad.getAd();

        VideoErrorAdEvent event = new VideoErrorAdEvent(ssAd.getClass().getName(),
                ssAd.getPlacementName(), ssAd.getAdId(), ssAd.getCreativeId(),
                ssAd.getReportingMetadata(), errorType.toString());

        reportEvent(new AdEventWrapper(ad, System.currentTimeMillis(), placementName, event));
    }

    /**
     * Decides per event between stashing and reporting now: an event is stashed only if its class
     * is in ENGAGED_METRICS and userIsEngaged is false at this moment.
     */
    private void reportEvent(AdEventWrapper adEventWrapper) {
        BaseAdEvent event = adEventWrapper.getEvent();
        boolean stashed;
        // Locks on this so the engaged check and the add cannot interleave with onUserEngage or
        // with the walk and clear in reportEvents, which are synchronized on the same monitor.
        synchronized (this) {
            // Example: an impression with no interaction yet (time 0) is stashed; the same
            // impression 2000 ms after an interaction with a 5000 ms window is reported at once; a
            // click is never stashed.
            stashed = ENGAGED_METRICS.contains(event.getClass().getSimpleName()) && !userIsEngaged();
            if (stashed) {
                mMetadataList.add(adEventWrapper);
            }
        }
        // Reporting runs after the monitor is released, so the metric calls do not hold up
        // onUserEngage or other reporting threads.
        if (stashed) {
            log.d(TAG, event.getClass().getSimpleName() + " stored with timestamp.");
        } else {
            reportCevicheMetric(adEventWrapper);
            mMetricsHelper.recordTrackAdsMetric(adEventWrapper, mIsCutoverEnabled);
            recordPMETMetric(adEventWrapper);
            log.d(TAG, event.getClass().getSimpleName() + " reported.");
        }
    }

    /**
     * Only viewability maps to Appear and click to Click; impression and video events send nothing
     * here. The ids come from the wrapper's ad rather than from the event.
     */
    private void reportCevicheMetric(AdEventWrapper wrapper) {
        BaseAdEvent event = wrapper.getEvent();

        String cevicheEvent = null;
        if (event instanceof ViewabilityAdEvent) {
            cevicheEvent = "Appear";
        } else if (event instanceof ClickAdEvent) {
            cevicheEvent = "Click";
        }

        if (cevicheEvent != null) {
            Map<String, String> stateAttributes = new HashMap<>();
            stateAttributes.put("adId", wrapper.getAd().getAd().getAdId());
            stateAttributes.put("creativeId", wrapper.getAd().getAd().getCreativeId());
            mMetricsHelper.recordCevicheMetric(
                    "ScreensaverAd", cevicheEvent, "Screen", stateAttributes);
        }
    }

    /**
     * Strict less-than: with an interaction at 10000 and a 5000 window, a current time of 14999 is
     * engaged and 15000 is not. Not synchronized itself; reportEvent calls it inside its lock.
     */
    private boolean userIsEngaged() {
        return (mDetectedInteractionTime != 0 && (System.currentTimeMillis() - mDetectedInteractionTime <
                mEngagementTime));
    }

    /**
     * Counts impressions, viewable impressions and clicks per placement and marks the ad's fired
     * flags; video events record nothing. Called for live events from reportEvent and for replayed
     * events from the walk in reportEvents.
     */
    private void recordPMETMetric(AdEventWrapper wrapper) {
        BaseAdEvent event = wrapper.getEvent();
        String placementName = wrapper.getPlacementName();
        StatefulAd ad = wrapper.getAd();
        // Record PMET Metric
        if (event instanceof ImpressionAdEvent) {
            mMetricsHelper.recordEventWithPlacement(
                    SponsoredContentProviderMetrics.ImpressionReported, placementName);
            // The flag on the ad is set only once the event is actually reported, not while it
            // sits in the stash.
            ad.setImpressionFired(true);
        } else if (event instanceof ViewabilityAdEvent) {
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.ViewableImpressionReported,
                    placementName);
            ad.setViewableImpressionFired(true);
        } else if (event instanceof ClickAdEvent) {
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
     * 4) Clear the stashed events and report the collected ones in their original order.
     */
    private synchronized void reportEvents() {
        // Example with a 5000 window and an interaction at 10000: stash [impression p1 at 1000,
        // viewability p1 at 9000]. At i=1 the difference is 1000, so it is kept; at i=0 it is
        // 9000, too old, but it is an impression followed by a viewability on p1, so it is kept
        // and the walk stops. Reversed, [impression, viewability] is reported.
        int eventListSize = mMetadataList.size();
        List<AdEventWrapper> adEventWrapperList = new ArrayList<>();
        // The newest entry has no successor, so the impression pairing check is skipped there to
        // keep i + 1 in range.
        int lastIndex = eventListSize - 1;
        int startingIndex = eventListSize - 1;
        for (int i = startingIndex; i >= 0; --i) {
            BaseAdEvent event = mMetadataList.get(i).getEvent();
            // Measured against the interaction time, not the current time; an event stamped after
            // the interaction gives a negative difference and is kept.
            long timeDifference = mDetectedInteractionTime - mMetadataList.get(i).getTimestamp();
            if (timeDifference <= mEngagementTime) {
                adEventWrapperList.add(mMetadataList.get(i));
                // PMET counters are recorded here, newest first, while the Ceviche and track-ads
                // metrics are sent later in oldest-first order.
                recordPMETMetric(mMetadataList.get(i));
            } else {
                if (i != lastIndex && (event instanceof ImpressionAdEvent)) {
                    String eventPlacementName = mMetadataList.get(i).getPlacementName();
                    //Check to see if next event is a viewability for the same placement.
                    BaseAdEvent nextEvent = mMetadataList.get(i + 1).getEvent();
                    String nextEventPlacementName = mMetadataList.get(i + 1).getPlacementName();
                    if (nextEvent instanceof ViewabilityAdEvent &&
                            nextEventPlacementName.equals(eventPlacementName)) {
                        adEventWrapperList.add(mMetadataList.get(i));
                        recordPMETMetric(mMetadataList.get(i));
                        break;
                    }
                }
                log.d(TAG, "Stashed event exceeds engagement time: " + timeDifference);
                // The walk stops at the first too-old event, and every entry before it is
                // discarded by the clear below.
                break;
            }
        }
        // Clear all stashed events whether they are reported or not.
        mMetadataList.clear();
        if(adEventWrapperList.size() > 0) {
            // The walk collected newest first; reversing restores the order in which the events
            // were raised.
            Collections.reverse(adEventWrapperList);
            log.d(TAG, "Reporting " + adEventWrapperList.size() + " events.");
            for (AdEventWrapper wrapper : adEventWrapperList) {
                reportCevicheMetric(wrapper);
                mMetricsHelper.recordTrackAdsMetric(wrapper, mIsCutoverEnabled);
            }
        }
    }

    @Override
    public long getDetectedInteractionTime() {
        // Returns 0 until the first interaction is recorded.
        return mDetectedInteractionTime;
    }

    /**
     * After user engagement has been detected, set the mDetectedInteractionTime to the new
     * engagement time and, if there are stashed events, report them.
     * @param timestamp time of the detected user interaction
     */
    @Override
    public void onUserEngage(long timestamp) {
        // The timestamp is stored even when nothing is stashed, which opens the engagement window
        // for later impressions. A timestamp of 0 resets to not engaged and leaves any stash in
        // place.
        int metadataSize = 0;
        //Check to see if metadataList has any entries.
        synchronized (this) {
            mDetectedInteractionTime = timestamp;
            metadataSize = mMetadataList.size();
        }
        if(metadataSize != 0 && mDetectedInteractionTime != 0) {
            log.v(TAG, "User engagement detected.");
            // reportEvents takes the monitor again, so events stashed after the size check are
            // included in its walk.
            reportEvents();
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
            reportEvents();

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
     * Replaces the configured impression standard; it affects only viewable impressions reported
     * afterwards.
     */
    void setImpressionStandard(String impressionStandard) {
        mImpressionStandard = impressionStandard;
    }

    /**
     * Swaps the stash for the given list wrapped for synchronized access, so later stashing writes
     * into that list. Synchronized so the list cannot be replaced in the middle of a walk.
     */
    synchronized void setMetadataList(List<AdEventWrapper> list) {
        mMetadataList = Collections.synchronizedList(list);
    }
}
