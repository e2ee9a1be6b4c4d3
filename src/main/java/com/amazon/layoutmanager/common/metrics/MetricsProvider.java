/*
 * Pairs a service name with the MetricsClient that reports for it; both are fixed at construction
 * and only read back through the getters.
 */
package com.amazon.layoutmanager.common.metrics;

import amazon.speech.simclient.metrics.MetricsClient;

import android.content.Context;

/**
 * Holds a MetricsClient together with the name of the service it reports for.
 */
public class MetricsProvider {

    private static final String TAG = "MetricsProvider";

    private final String mServiceName;
    private final MetricsClient mMetricsClient;

    /**
     * Builds its own MetricsClient from the context and the same service name it stores.
     */
    public MetricsProvider(Context context, String serviceName) {
        this(serviceName, new MetricsClient(context, serviceName, null));
    }

    /**
     * Package-private so a prebuilt client can be supplied in place of one made from a Context.
     */
    MetricsProvider(String serviceName, MetricsClient metricsClient) {
        mServiceName = serviceName;
        mMetricsClient = metricsClient;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public MetricsClient getMetricsClient() {
        return mMetricsClient;
    }
}
