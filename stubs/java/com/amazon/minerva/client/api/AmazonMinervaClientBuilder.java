/*
 * Stand-in for the Minerva metrics client builder: the built client uploads nothing, it logs each
 * recorded event (tag Stub) with its group, schema and values.
 */
package com.amazon.minerva.client.api;

import android.content.Context;
import android.util.Log;

public final class AmazonMinervaClientBuilder {
    private final Context context;
    private String region;

    private AmazonMinervaClientBuilder(Context context) {
        this.context = context;
    }

    public static AmazonMinervaClientBuilder standard(Context context) {
        return new AmazonMinervaClientBuilder(context);
    }

    public AmazonMinervaClientBuilder withRegion(String region) {
        this.region = region;
        return this;
    }

    public AmazonMinerva build() {
        final String clientRegion = region;
        Log.i("Stub", "AmazonMinerva client built for " + context.getPackageName() + " in " + clientRegion);
        return metricEvent -> Log.i("Stub", "AmazonMinerva.record [" + clientRegion + "] " + metricEvent);
    }
}
