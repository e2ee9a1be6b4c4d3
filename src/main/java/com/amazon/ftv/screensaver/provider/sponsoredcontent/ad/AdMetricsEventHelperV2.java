/*
 * Decides when ad metrics are published. Clicks are reported at once. Impression and viewability
 * events are reported at once only if the user engaged within the engagement time; otherwise they
 * are stashed in a synchronized list. When an engagement timestamp arrives, onUserEngage walks the
 * stash from newest back, publishes the events inside the window before it, and drops the rest.
 * Reports go to a Ceviche metric for appear and click, a track-ads metric, and placement metrics
 * that also set the ad's impression flags. The engagement time and the stash change under the
 * object's lock.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import android.util.ArrayMap;

import com.amazon.admanager.metrics.events.BaseAdEvent;
import com.amazon.admanager.metrics.events.ClickAdEvent;
import com.amazon.admanager.metrics.events.ImpressionAdEvent;
import com.amazon.admanager.metrics.events.ViewabilityAdEvent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.ArcusServiceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.SponsoredContentProviderMetrics;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.PowerManagerDetector;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.ScreenStateDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdMetricsEventHelperV2 implements BaseMetricsEventHelper {

    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + AdMetricsEventHelperV2.class.getSimpleName();
    /**
     * Simple class names of the events that are stashed while the user is not engaged;
     * ClickAdEvent is not listed, so clicks are never stashed.
     */
    private static final List<String> ENGAGED_METRICS = Arrays.asList(new String[]{
            ViewabilityAdEvent.class.getSimpleName(),
            ImpressionAdEvent.class.getSimpleName()
    });
    /**
     * Timestamp of the last engagement; 0 means none, and both userIsEngaged and onUserEngage
     * treat it that way.
     */
    private long mDetectedInteractionTime;
    private MetricsHelper mMetricsHelper;
    private ScreenStateDetector mScreenStateDetector;
    private List<AdEventWrapper> mMetadataList;
    /**
     * Window read from Arcus at construction. It is used both for live reports and for matching
     * stashed events to an engagement.
     */
    private long mEngagementTime;
    private long mImpressionDuration;
    private String mImpressionStandard;
    private int mImpressionScreenCoverage;
    private PowerManagerDetector mPowerManagerDetector;

    @Override
    public long getDetectedInteractionTime() {
        return mDetectedInteractionTime;
    }

    public AdMetricsEventHelperV2(MetricsHelper metricsHelper,
                                  ArcusServiceManager arcusServiceManager,
                                  ScreenStateDetector screenStateDetector,
                                  PowerManagerDetector powerManagerDetector) {
        mMetadataList = Collections.synchronizedList(new ArrayList<>());
        mMetricsHelper = metricsHelper;
        mScreenStateDetector = screenStateDetector;
        mPowerManagerDetector = powerManagerDetector;
        mDetectedInteractionTime = 0;

        mEngagementTime = arcusServiceManager.getEngagementTime();
        mImpressionDuration = arcusServiceManager.getImpressionDurationTime();
        mImpressionStandard = arcusServiceManager.getImpressionStandard();
        mImpressionScreenCoverage = arcusServiceManager.getImpressionScreenCoverage();
    }

    @Override
    public void reportClickEvent(StatefulAd ad, String placementName) {
        ScreensaverUnifiedAd unifiedAd = ad.getAd();
        ClickAdEvent event = new ClickAdEvent(unifiedAd.getClass().getName(),
                unifiedAd.getPlacementName(),
                unifiedAd.getAdId(),
                unifiedAd.getCreativeId(),
                unifiedAd.getReportingMetadata());
        // The states of both detectors are snapshotted into the wrapper at event time.
        reportEvent(new AdEventWrapper(ad, System.currentTimeMillis(), placementName, event, mScreenStateDetector.isScreenOn(), mPowerManagerDetector.isScreenOn()));
    }

    @Override
    public void reportImpression(StatefulAd ad, String placementName) {
        ScreensaverUnifiedAd unifiedAd = ad.getAd();
        ImpressionAdEvent event = new ImpressionAdEvent(unifiedAd.getClass().getName(),
                unifiedAd.getPlacementName(),
                unifiedAd.getAdId(),
                unifiedAd.getCreativeId(),
                unifiedAd.getReportingMetadata());

        reportEvent(new AdEventWrapper(ad, System.currentTimeMillis(), placementName, event, mScreenStateDetector.isScreenOn(), mPowerManagerDetector.isScreenOn()));
    }

    @Override
    public void reportViewableImpression(StatefulAd ad, String placementName, long constructTime) {
        // Any standard other than "GROUPM", null included, is sent as "MRC". The duration is the
        // time since constructTime: constructed at 1000 and reported at 3500 gives 2500.
        String standard = "MRC";
        if ("GROUPM".equals(mImpressionStandard)) {
            standard = "GROUPM";
        }

        ScreensaverUnifiedAd unifiedAd = ad.getAd();
        ViewabilityAdEvent event = new ViewabilityAdEvent(unifiedAd.getClass().getName(),
                unifiedAd.getPlacementName(),
                unifiedAd.getAdId(),
                unifiedAd.getCreativeId(),
                unifiedAd.getReportingMetadata(),
                standard,
                mImpressionScreenCoverage,
                System.currentTimeMillis() - constructTime);

        reportEvent(new AdEventWrapper(ad, System.currentTimeMillis(), placementName, event, mScreenStateDetector.isScreenOn(), mPowerManagerDetector.isScreenOn()));
    }

    void reportEvent(AdEventWrapper wrapper) {
        BaseAdEvent event = wrapper.getEvent();
        boolean stashed;
        // The engaged check and the add hold the lock that onUserEngage takes to set the time.
        synchronized (this) {
            // Example: with an engagement time of 5000 and an interaction 2000 ms ago, an
            // impression is reported at once; with no interaction yet, or one 6000 ms ago, it is
            // stashed.
            stashed = ENGAGED_METRICS.contains(event.getClass().getSimpleName()) && !userIsEngaged();
            if (stashed) {
                mMetadataList.add(wrapper);
            }
        }
        // Publishing happens outside the lock, so the metric calls do not hold it.
        if (stashed) {
            log.d(TAG, event.getClass().getSimpleName() + " stored with timestamp.");
        } else {
            reportCevicheMetric(wrapper);
            mMetricsHelper.recordTrackAdsMetric(wrapper);
            recordPMETMetric(wrapper);
            log.d(TAG, event.getClass().getSimpleName() + " reported.");
        }
    }

    private void reportCevicheMetric(AdEventWrapper wrapper) {
        BaseAdEvent event = wrapper.getEvent();
        String action = null;
        // Only viewability and click events map to a Ceviche action; impressions send no Ceviche
        // metric.
        if (event instanceof ViewabilityAdEvent) {
            action = "Appear";
        } else if (event instanceof ClickAdEvent) {
            action = "Click";
        }
        if (action != null) {
            Map<String, String> adMetadata = new HashMap<>();
            adMetadata.put("adId", wrapper.getAd().getAd().getAdId());
            adMetadata.put("creativeId", wrapper.getAd().getAd().getCreativeId());
            mMetricsHelper.recordCevicheMetric("ScreensaverAd", action, "Screen", adMetadata);
        }
    }

    private boolean userIsEngaged() {
        // The window is exclusive: an interaction exactly mEngagementTime ago no longer counts.
        return (mDetectedInteractionTime != 0) && (System.currentTimeMillis() - mDetectedInteractionTime < mEngagementTime);
    }

    private void recordPMETMetric(AdEventWrapper wrapper) {
        BaseAdEvent event = wrapper.getEvent();
        String placement = wrapper.getPlacementName();
        StatefulAd ad = wrapper.getAd();

        if (event instanceof ImpressionAdEvent) {
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.ImpressionReported, placement);
            // Placement metrics also set the fired flags on the ad itself.
            ad.setImpressionFired(true);
        } else if (event instanceof ViewabilityAdEvent) {
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.ViewableImpressionReported, placement);
            ad.setViewableImpressionFired(true);
        } else if (event instanceof ClickAdEvent) {
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.InteractionReported, placement);
        }
    }

    /**
     * Walks newest to oldest so it can stop at the first event too old for the engagement, then
     * reverses to publish oldest first. Example: engagement time 5000, interaction at 10000, stash
     * holding an impression for p1 at 4000 then a viewability for p1 at 6000. The viewability
     * (diff 4000) is kept. The impression (diff 6000) is too old, but it is kept because the next
     * event is a viewability for the same placement, and then the walk stops.
     */
    private synchronized void reportEvents() {
        int listSize = mMetadataList.size();
        List<AdEventWrapper> eventsToPublish = new ArrayList<>();
        for (int i = listSize - 1; i >= 0; i--) {
            BaseAdEvent current = mMetadataList.get(i).getEvent();
            long currTimestamp = mMetadataList.get(i).getTimestamp();
            long engagedDiff = mDetectedInteractionTime - currTimestamp;
            // Events newer than the interaction give a negative difference and are kept.
            if (engagedDiff <= mEngagementTime) {
                eventsToPublish.add(mMetadataList.get(i));
                recordPMETMetric(mMetadataList.get(i));
            } else {
                // The index check guarantees that i + 1 exists before the following event is read.
                if (i != listSize - 1 && current instanceof ImpressionAdEvent) {
                    String currPlacementName = mMetadataList.get(i).getPlacementName();
                    BaseAdEvent next = mMetadataList.get(i + 1).getEvent();
                    String nextPlacementName = mMetadataList.get(i + 1).getPlacementName();
                    if (next instanceof ViewabilityAdEvent && nextPlacementName.equals(currPlacementName)) {
                        eventsToPublish.add(mMetadataList.get(i));
                        recordPMETMetric(mMetadataList.get(i));
                        break;
                    }
                }

                log.d(TAG, "Stashed event exceeds engagement time: " + engagedDiff);
                break;
            }
        }
        // The whole stash is cleared, so events not published here are dropped for good.
        mMetadataList.clear();
        // Placement metrics already ran in the loop; only Ceviche and track-ads metrics are sent
        // here.
        if (eventsToPublish.size() > 0) {
            Collections.reverse(eventsToPublish);
            log.d(TAG, "Reporting " + eventsToPublish.size() + " events.");
            for (AdEventWrapper wrapper : eventsToPublish) {
                reportCevicheMetric(wrapper);
                mMetricsHelper.recordTrackAdsMetric(wrapper);
                log.d(TAG, wrapper.getEvent().getClass().getSimpleName() + " reported.");
            }
        }
    }

    /**
     * When user engagement is reported, post the stored events received
     * within the engagement time before it. Other stored events are dropped.
     */
    @Override
    public void onUserEngage(long engagementTime) {
        boolean isMetadataListEmpty;
        synchronized (this) {
            mDetectedInteractionTime = engagementTime;
            isMetadataListEmpty = mMetadataList.size() == 0;
        }
        // A timestamp of 0 clears engagement and publishes nothing. reportEvents runs after the
        // lock is released and takes the lock again itself.
        if (isMetadataListEmpty || mDetectedInteractionTime == 0) {
            log.v(TAG, "User engagement ignored."); // fail fast
        } else {
            log.v(TAG, "User engagement detected.");
            reportEvents();
        }
    }

    @Override
    public void onUserEngage(long timestamp, String interactionType) {
        boolean isMetadataListEmpty;
        synchronized (this) {
            mDetectedInteractionTime = timestamp;
            isMetadataListEmpty = mMetadataList.size() == 0;
        }
        if (isMetadataListEmpty || mDetectedInteractionTime == 0) {
            log.v(TAG, "User engagement ignored."); // fail fast
        } else {
            log.v(TAG, "User engagement detected.");
            reportEvents();
            Map<String, String> userInteractionAttribute = new ArrayMap<>();
            userInteractionAttribute.put("userInteraction", interactionType);
            mMetricsHelper.recordCevicheMetric(
                    "Screensaver",
                    "Click",
                    "Screen",
                    userInteractionAttribute
                    );
        }
    }

    void setImpressionStandard(String impressionStandard) {
        mImpressionStandard = impressionStandard;
    }

    /**
     * Replaces the stash with a synchronized view of the given list; events already stashed are
     * discarded.
     */
    synchronized void setMetadataList(List<AdEventWrapper> metadataList) {
        mMetadataList = Collections.synchronizedList(metadataList);
    }

    /**
     * Snapshot of one event: its ad, placement, creation time and the two screen states at
     * creation. It has no setters, so it stays as built.
     */
    public static class AdEventWrapper {
        private StatefulAd mAd;
        private long mTimestamp;
        private String mPlacementName;
        private BaseAdEvent mEvent;
        /**
         * mHdmiOn comes from ScreenStateDetector and mPowerManagerOn from PowerManagerDetector.
         */
        private boolean mHdmiOn;
        private boolean mPowerManagerOn;

        public AdEventWrapper(StatefulAd ad, long timestamp, String placementName, BaseAdEvent event, boolean hdmiOn, boolean powerManagerOn) {
            mAd = ad;
            mTimestamp = timestamp;
            mPlacementName = placementName;
            mEvent = event;
            mHdmiOn = hdmiOn;
            mPowerManagerOn = powerManagerOn;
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

        public boolean isHdmiOn() {
            return mHdmiOn;
        }

        public boolean isPowerManagerOn() {
            return mPowerManagerOn;
        }
    }
}
