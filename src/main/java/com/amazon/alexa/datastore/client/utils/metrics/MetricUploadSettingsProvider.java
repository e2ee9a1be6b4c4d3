package com.amazon.alexa.datastore.client.utils.metrics;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads whether the user lets the device upload metrics (secure setting, on unless turned off).
 */
public class MetricUploadSettingsProvider {
    static final String METRICS_COLLECTION_SETTING = "metrics_collection_enabled";

    public boolean isMetricsCollectionEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), METRICS_COLLECTION_SETTING, 1) == 1;
    }
}
