/*
 * Stand-in for the clickstream/engagement metrics SDK: events are not uploaded, each tracked event
 * is logged (tag Stub) with its props.
 */
package com.amazon.ceviche;

import android.content.Context;
import android.util.Log;

public class Ceviche {
    private final String packageName;

    private Ceviche(Context context) {
        packageName = context.getPackageName();
    }

    public static Ceviche with(Context context) {
        return new Ceviche(context);
    }

    public void track(String eventName, EventProps props) {
        Log.i("Stub", "Ceviche.track " + packageName + " " + eventName + " " + props);
    }

    public void trackAppear(EventProps props) {
        track("appear", props);
    }

    public void trackDisappear(EventProps props) {
        track("disappear", props);
    }

    public void trackClick(EventProps props) {
        track("click", props);
    }
}
