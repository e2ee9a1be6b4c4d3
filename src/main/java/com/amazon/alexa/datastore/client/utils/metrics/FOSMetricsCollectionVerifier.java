/*
 * Answers the metrics client's collection check with a flag fixed at construction; every call
 * returns that same value and never rereads the setting.
 */
package com.amazon.alexa.datastore.client.utils.metrics;

import com.amazon.minerva.client.common.api.UserControlVerifier;

/**
 * Lets metrics through only when the user allowed metrics collection.
 */
public class FOSMetricsCollectionVerifier implements UserControlVerifier {
    private final boolean mMetricsCollectionEnabled;

    public FOSMetricsCollectionVerifier(boolean metricsCollectionEnabled) {
        mMetricsCollectionEnabled = metricsCollectionEnabled;
    }

    @Override
    public boolean isMetricsCollectionAllowed() {
        return mMetricsCollectionEnabled;
    }
}
