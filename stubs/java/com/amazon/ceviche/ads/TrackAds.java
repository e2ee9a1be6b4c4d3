/*
 * Stand-in for the clickstream metrics SDK's ad tracking: events are logged (tag Stub).
 */
package com.amazon.ceviche.ads;

import android.util.Log;

import com.amazon.ceviche.Ceviche;
import com.amazon.ceviche.EventProps;
import com.amazon.ceviche.ads.events.ClickAdEvent;
import com.amazon.ceviche.ads.events.ImpressionAdEvent;
import com.amazon.ceviche.ads.events.ViewabilityAdEvent;

public class TrackAds {
    private TrackAds() {
    }

    public static TrackAds with(Ceviche ceviche) {
        return new TrackAds();
    }

    public void trackImpressionAdEvent(ImpressionAdEvent event, EventProps props) {
        Log.i("Stub", "Ceviche TrackAds impression " + props);
    }

    public void trackViewabilityAdEvent(ViewabilityAdEvent event, EventProps props) {
        Log.i("Stub", "Ceviche TrackAds viewability " + props);
    }

    public void trackClickAdEvent(ClickAdEvent event, EventProps props) {
        Log.i("Stub", "Ceviche TrackAds click " + props);
    }
}
