/*
 * Reports ad impression, viewability and click events to the ad manager's TrackAds, which the
 * constructor binds to a Context. recordTrackAdsMetric builds a new EventProps on each call. It
 * holds the ad's item type, a JSON string of the HDMI and power-manager flags, and a reporting URL
 * chosen by event type. The props then go to the matching track method.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics;

import android.content.Context;

import com.amazon.admanager.metrics.TrackAds;
import com.amazon.admanager.metrics.events.BaseAdEvent;
import com.amazon.admanager.metrics.events.ClickAdEvent;
import com.amazon.admanager.metrics.events.EventProps;
import com.amazon.admanager.metrics.events.ImpressionAdEvent;
import com.amazon.admanager.metrics.events.ViewabilityAdEvent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.StatefulAd;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdManagerMetrics {
    private static final String TAG = "Hallow::" + AdManagerMetrics.class.getSimpleName();

    private TrackAds mTrackAdsMetrics;

    public AdManagerMetrics(Context context) {
        mTrackAdsMetrics = TrackAds.with(context);
    }

    public void recordTrackAdsMetric(BaseAdEvent event, StatefulAd ad, boolean isHdmiOn, boolean isPowerManagerOn) {
        EventProps props = new EventProps();
        props.put("itemType", ad.getAd().getItemType());
        props.put("additionalInfo", buildAdditionalInfo(isHdmiOn, isPowerManagerOn));
        // Events of any other BaseAdEvent subtype fall through every branch, so props are built
        // but nothing is sent.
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
    }

    private String buildAdditionalInfo(boolean isHdmiOn, boolean isPowerManagerOn) {
        try {
            // With isHdmiOn true and isPowerManagerOn false this yields
            // {"isHdmiOn":true,"isPowerManagerOn":false}, with booleans rather than strings.
            return new JSONObject().put("isHdmiOn", isHdmiOn).put("isPowerManagerOn", isPowerManagerOn).toString();
        } catch (JSONException e) {
            // sneakyThrow throws on its own, so this throw only satisfies the compiler. The
            // JSONException leaves this method without being declared.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
