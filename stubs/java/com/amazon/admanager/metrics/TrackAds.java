/*
 * Stand-in for the ad manager's ad metrics SDK (impression, viewability and click reporting):
 * nothing is uploaded, each event is logged (tag Stub) with its ad ids and props.
 */
package com.amazon.admanager.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.admanager.metrics.events.BaseAdEvent;
import com.amazon.admanager.metrics.events.ClickAdEvent;
import com.amazon.admanager.metrics.events.EventProps;
import com.amazon.admanager.metrics.events.ImpressionAdEvent;
import com.amazon.admanager.metrics.events.ViewabilityAdEvent;

public class TrackAds {
    private final String packageName;

    private TrackAds(Context context) {
        packageName = context.getPackageName();
    }

    public static TrackAds with(Context context) {
        return new TrackAds(context);
    }

    public void trackImpressionAdEvent(ImpressionAdEvent event, EventProps props) {
        log("impression", event, props);
    }

    public void trackViewabilityAdEvent(ViewabilityAdEvent event, EventProps props) {
        log("viewability", event, props);
    }

    public void trackClickAdEvent(ClickAdEvent event, EventProps props) {
        log("click", event, props);
    }

    private void log(String kind, BaseAdEvent event, EventProps props) {
        Log.i("Stub", "TrackAds " + kind + " " + packageName + " " + event + " " + props);
    }
}
