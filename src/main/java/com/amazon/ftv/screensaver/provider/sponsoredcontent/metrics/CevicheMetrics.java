/*
 * recordCustomMetric hands each ClientMetric to processPhotoMetrics on an io thread. There, each
 * counter name is checked against the AppConstants lists. Fail-to-start, settings and click names
 * are recorded at once. Start and exit names are buffered in appearMetrics and exitMetrics until
 * the buffer holds as many entries as its list, then merged into one Appear or Disappear event and
 * cleared. recordCevicheMetric adds id, appVersion, name and eventType and tracks the event with a
 * fixed clickstream treatment. An Appear flush saves the session id to shared preferences, and
 * each Disappear reads it back as its id. recordTrackAdsMetric forwards ad events to TrackAds when
 * that class loaded.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics;

import android.content.Context;
import android.util.ArrayMap;

import com.amazon.ceviche.Ceviche;
import com.amazon.ceviche.EventProps;
import com.amazon.ceviche.ads.TrackAds;
import com.amazon.ceviche.ads.events.BaseAdEvent;
import com.amazon.ceviche.ads.events.ClickAdEvent;
import com.amazon.ceviche.ads.events.ImpressionAdEvent;
import com.amazon.ceviche.ads.events.ViewabilityAdEvent;
import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.MetricName;
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.StatefulAd;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.AppConstants;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.SharedPreferenceManager;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records screensaver engagement and ad metrics through Ceviche.
 */
public final class CevicheMetrics implements Metrics {
    private static final String TAG = "Hallow::" + CevicheMetrics.class.getSimpleName();
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private final ClientInfo mClientInfo;
    private Ceviche mCevicheMetrics;
    /**
     * Stays null when the Ceviche TrackAds class is absent; recordTrackAdsMetric then returns
     * false.
     */
    private TrackAds mTrackAdsMetrics;
    private SharedPreferenceManager sharedPreferenceManager;

    /**
     * Both buffers are keyed by MetricName, so a repeated name overwrites its tag and does not
     * raise the count toward a flush. They are only touched inside the synchronized block in
     * processPhotoMetrics.
     */
    private Map<MetricName, String> exitMetrics = new HashMap<>();
    private Map<MetricName, String> appearMetrics = new HashMap<>();

    public CevicheMetrics(Context context, ClientInfo clientInfo, AccountInfo accountInfo) {
        mClientInfo = clientInfo;
        mCevicheMetrics = Ceviche.with(context);
        sharedPreferenceManager = new SharedPreferenceManager(context);
        try {
            // Probing the class first lets an absent class end in the caught
            // ClassNotFoundException, leaving mTrackAdsMetrics null instead of failing the
            // constructor.
            Class.forName("com.amazon.ceviche.ads.TrackAds");
            mTrackAdsMetrics = TrackAds.with(mCevicheMetrics);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void reportAppearMetrics() {
        if (!appearMetrics.isEmpty()) {//convert metric name to String
            // Saved before recording so a later Disappear event, which takes its id from
            // preferences, carries the id of this session.
            sharedPreferenceManager.setPreviousSessionId(mClientInfo.getSessionId());

            Map<String, String> appearMetricMap = new HashMap<>();
            for (Object o : appearMetrics.entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                // Keys become cleaned strings. For example, "ScreensaverExitTime" becomes
                // "screensaverDurationSeconds", while the value stays the tag name.
                appearMetricMap.put(cleanMetricName((MetricName) pair.getKey()), appearMetrics.get(pair.getKey()));
            }
            recordCevicheMetric("Screensaver", "Appear", "Screen",
                    appearMetricMap, getClickstreamData());
            // report the metrics once only.
            appearMetrics.clear();
        }
    }

    private void reportExitMetrics() {
        if (!exitMetrics.isEmpty()) {
            Map<String, String> exitMetricMap = new HashMap<>();
            for (Object o : exitMetrics.entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                exitMetricMap.put(cleanMetricName((MetricName) pair.getKey()), exitMetrics.get(pair.getKey()));
            }
            recordCevicheMetric("Screensaver", "Disappear", "Screen",
                    exitMetricMap, getClickstreamData());
            exitMetrics.clear();
        }
    }

    @Override
    public void recordSimpleEvent(final String component, final MetricName metricName,
                                  final MetricRecordingType... metricRecordingTypes) {
    }

    @Override
    public void recordSimpleDuration(final String component, final MetricName metricName,
                                     final double durationInMs) {
    }

    @Override
    public void recordCustomMetric(String component, ClientMetric clientMetric,
                                   MetricRecordingType... metricRecordingTypes) {
        // subscribeOn moves the work to an io thread, so this returns before the metric is
        // processed. Failures are only logged, never passed back to the caller.
        processPhotoMetrics(component, clientMetric, metricRecordingTypes)
                //make this function execute asynchronously
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, err -> log.e(TAG, "Error recording metric", err));
    }

    /**
     * Builds a new map on each call, holding "clickstreamData" mapped to {treatment: T1}, which
     * createEventProps adds as a nested string map.
     */
    private Map<String, Map<String, String>> getClickstreamData() {
        Map<String, Map<String, String>> clickstreamData = new HashMap<>();
        android.util.ArrayMap<String, String> clickstreamTreatment = new android.util.ArrayMap<>();
        clickstreamTreatment.put("treatment", "T1");
        clickstreamData.put("clickstreamData", clickstreamTreatment);
        return clickstreamData;
    }

    private Completable processPhotoMetrics(String component, ClientMetric clientMetric,
                                            MetricRecordingType... metricRecordingTypes) {
        return Completable.fromAction(() -> {
            // Serialises io threads, since both buffers are plain HashMaps and a flush reads and
            // clears them.
            synchronized (this) {
            for (MetricName metricName : clientMetric.getCounters().keySet()) {
                // find the tag: ex. AppVersion, CollectionSource
                String tagName;
                // A null tag becomes an empty string, so the props value and the blocklist check
                // never see null.
                if (clientMetric.getTagName() == null) {
                    tagName = "";
                } else {
                    tagName = clientMetric.getTagName();
                }
                ArrayMap<String, String> propsMap = new ArrayMap<>();
                propsMap.put(cleanMetricName(metricName), tagName);
                // A blocklisted tag drops the counter entirely, so it is neither sent nor buffered
                // toward a flush.
                if (!AppConstants.PHOTO_SCREENSAVER_EVENT_TAG_BLOCKLIST.contains(tagName)) {
                    //check when app failed to start
                    if ("ScreensaverFailToStart".equals(metricName.toString())) {
                        // Sent straight away as Appear without touching appearMetrics or the
                        // stored session id.
                        recordCevicheMetric("Screensaver", "Appear", "Screen",
                                propsMap, getClickstreamData());
                        //check when app started
                    } else if (AppConstants.PHOTO_SCREENSAVER_START_METRICS.contains(metricName.toString())) {
                        List<String> startMetrics = AppConstants.PHOTO_SCREENSAVER_START_METRICS;
                        appearMetrics.put(metricName, tagName);
                        // Flushes once the buffer reaches the list's size. With a three-name list,
                        // the third distinct name triggers the report, and the clear restarts the
                        // count.
                        if (appearMetrics.size() >= startMetrics.size()) {
                            reportAppearMetrics();
                        }
                        //check when app stopped
                    } else if (AppConstants.PHOTO_SCREENSAVER_MERGED_EXIT_METRICS.contains(metricName.toString())) {
                        List<String> exitMetricNames = AppConstants.PHOTO_SCREENSAVER_MERGED_EXIT_METRICS;
                        exitMetrics.put(metricName, tagName);
                        // Unlike the appear branch this needs an exact size match; the clear in
                        // reportExitMetrics resets it to zero.
                        if (exitMetrics.size() == exitMetricNames.size()) {
                            reportExitMetrics();
                        }
                        //check when setting is updated
                    } else if (AppConstants.PHOTO_SCREENSAVER_SETTINGS_METRICS.contains(metricName.toString())) {
                        recordCevicheMetric("Screensaver", "Update", "Setting",
                                propsMap, getClickstreamData());
                        //check when screen is clicked.
                    } else if (AppConstants.PHOTO_SCREENSAVER_CLICK_METRICS.contains(metricName.toString())) {
                        recordCevicheMetric("Screensaver", "Click", "Screen",
                                propsMap, getClickstreamData());
                    }
                }
            }
            }
        });
    }

    private String cleanMetricName(MetricName metric) {
        // The order matters. "Screensaver" is stripped before "ExitTime" is rewritten, so the
        // "Screensaver" added by that rewrite survives. "Set" is removed before "Start" is
        // replaced. For example, "ScreensaverForegroundAppWhenLaunched" gives "foregroundApp".
        // Names are taken from toString, not getEventName.
        String eventName = metric.toString().replaceAll("Screensaver", "")
                .replaceAll("ScreenSaver", "").replaceAll("Set", "")
                .replaceAll("Start", "CollectionSource")
                .replaceAll("[Ff]oregroundAppWhenLaunched", "foregroundApp")
                .replaceAll("ExitTime", "ScreensaverDurationSeconds");
        // Lowercases only the first character, with Locale.ROOT so the result does not depend on
        // the device locale. If stripping leaves nothing, as with a name that is exactly
        // "Screensaver", substring throws StringIndexOutOfBoundsException.
        return String.format("%s%s", eventName.substring(0, 1).toLowerCase(Locale.ROOT), eventName.substring(1));
    }

    private void recordEventProps(String eventName, Map<String, String> props,
                                  Map<String, Map<String, String>> clickStreamData) {
        // Without a Ceviche instance the event is silently skipped.
        if (mCevicheMetrics != null) {
            mCevicheMetrics.track(eventName, createEventProps(props, clickStreamData));
        }
    }

    private EventProps createEventProps(Map<String, String> props,
                                        Map<String, Map<String, String>> clickstreamData) {
        EventProps eventProps = new EventProps();
        // Flat props are copied first. Each clickstream entry is then added as a nested string map
        // under its own key.
        for (Map.Entry<String, String> eachProp : props.entrySet()) {
            eventProps.put(eachProp.getKey(), eachProp.getValue());
        }

        for (Map.Entry<String, Map<String, String>> eachProp : clickstreamData.entrySet()) {
            eventProps.putStringMap(eachProp.getKey(), eachProp.getValue());
        }

        return eventProps;
    }

    public void recordCevicheMetric(String appName, String action, String metricActionScreenType,
                                    Map<String, String> metricMap, Map<String, Map<String, String>> clickstreamData) {
        // Goes through log.v, so it shows at info level once the logger's secure setting is on.
        log.v(TAG, "Recording Ceviche metric to engagement dataset: " + action);
        // A null mClientInfo gives an empty id and appVersion. Disappear events ignore this id and
        // use the one saved at the last Appear flush.
        String sessionId = mClientInfo == null ? "" : mClientInfo.getSessionId();
        if ("Disappear".equals(action)) {
            sessionId = sharedPreferenceManager.getPreviousSessionId();
        }

        // These puts write into the caller's map and replace any metric entries that share these
        // keys.
        metricMap.put("id", sessionId);
        metricMap.put("appVersion",
                mClientInfo != null ? mClientInfo.getAppVersionName() : "");
        metricMap.put("name", appName);
        metricMap.put("eventType", metricActionScreenType);
        recordEventProps(action, metricMap, clickstreamData);
    }

    /**
     * Returns false only when TrackAds is unavailable. It returns true for every other event, even
     * a subtype none of the branches below sends.
     */
    public boolean recordTrackAdsMetric(BaseAdEvent event, StatefulAd ad, boolean reportToLegacyDownstream) {
        if(mTrackAdsMetrics == null) {
            log.d(TAG, "TrackAds is null when reporting ad metrics.");
            return false;
        } else {
            EventProps props = new EventProps();
            props.put("itemType", ad.getAd().getItemType());
            // The flag is stored as a string, so true yields {"ReportToLegacyDownstream":"true"}.
            props.put("additionalInfo", convertToJSONObjectString("ReportToLegacyDownstream",
                    Boolean.toString(reportToLegacyDownstream)));
            if (event instanceof ImpressionAdEvent) {
                props.put("reportingURL", ad.getAd().getImpressionUrl());
                mTrackAdsMetrics.trackImpressionAdEvent((ImpressionAdEvent)event, props);
            } else if (event instanceof ViewabilityAdEvent) {
                props.put("reportingURL", ad.getAd().getImpressionUrl());
                mTrackAdsMetrics.trackViewabilityAdEvent((ViewabilityAdEvent)event, props);
            } else if (event instanceof ClickAdEvent) {
                props.put("reportingURL", ad.getAd().getClickTrackingUrl());
                mTrackAdsMetrics.trackClickAdEvent((ClickAdEvent)event, props);
            }
            return true;
        }
    }

    private String convertToJSONObjectString(String jsonParamName, String jsonParamValue){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(jsonParamName, jsonParamValue);
            return jsonObject.toString();
        } catch (JSONException e) {
            log.e(TAG, "Failed to convert values into JSON Object String: " + e.getMessage());
            // On failure the null result is still put into props as additionalInfo.
            return null;
        }
    }
}
