/*
 * Builds Minerva MetricEvent objects for MinervaMetricsManager. Each createCWEvent variant makes
 * an event under one fixed group and schema id, puts the metric value in, and stamps it with the
 * common fields from addCommonMetrics. The sampling rate comes from a per-metric table and is 100
 * for any name not listed. Client name and app version are read from the Context on first use and
 * cached in fields. Events from createEmptyMetricEvent carry no common fields; MetricsManager adds
 * them through addCommonMetrics when it publishes.
 */
package com.amazon.alexa.datastore.client.utils.metrics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.minerva.client.common.api.MetricEvent;
import com.amazon.minerva.client.common.api.Predefined;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * This class provides APIs for creating various metrics.
 */
public class MinervaEventCreator {
    private static final String TAG = MinervaEventCreator.class.getSimpleName();

    private static final String METRIC_GROUP_ID = "x91b493h";
    private static final String SCHEMA_ID = "l96e/2/02330400";
    private static final int DEFAULT_SAMPLING_RATE = 40;
    private static final int REDUCED_SAMPLING_RATE = 5;
    private static final int HUNDRED_PERCENT_SAMPLING_RATE = 100;
    private static final String DATASTORE_CLIENT_NAME = "DS_Client_Name";
    /**
     * Written only by the static block below and only read after that.
     */
    private static final Map<String, Integer> METRICS_SAMPLING_RATE_MAPPING = new HashMap<>();

    static {
        // Mapping of metrics to custom sampling rates
        METRICS_SAMPLING_RATE_MAPPING.put("DS_Total_Connections", REDUCED_SAMPLING_RATE);
    }

    private Context mContext;
    private String mClientName;
    private String mAppVersionName;

    public MinervaEventCreator(Context context) {
        Validate.notNull(context, "Context cannot be null");
        mContext = context;
    }

    /**
     * Central point where createCWEvent and createCustomCWEvent get their group id, schema id and
     * rate.
     */
    protected MetricEvent getMetricsEvent(final int samplingRate) {
        return new MetricEvent(METRIC_GROUP_ID, SCHEMA_ID, samplingRate);
    }

    /**
     * Changes the given event in place and returns that same event. The app version may be null
     * when the package lookup failed.
     */
    public MetricEvent addCommonMetrics(MetricEvent metricEvent) {
        metricEvent.addString(DATASTORE_CLIENT_NAME, getClientName());
        metricEvent.addString("DS_App_Version", getApplicationVersionName());
        for (Predefined predefined : MetricsConstants.PREDEFINEDS) {
            metricEvent.addPredefined(predefined);
        }
        return metricEvent;
    }

    /**
     * @param metricName Metric name
     * @param val        Metric value as long
     * @return MetricEvent
     */
    public MetricEvent createCWEvent(final String metricName, final Long val) {
        // For "DS_Total_Connections" the rate is 5; for any other name it is 100.
        MetricEvent arbitraryMetricEvent = getMetricsEvent(getSamplingRate(metricName));
        arbitraryMetricEvent.addLong(metricName, val);
        return addCommonMetrics(arbitraryMetricEvent);
    }

    public MetricEvent createCWEvent(final String metricName, final Long val, final String dimensionName, final String dimensionValue) {
        // The two-argument overload has already added the common fields, so the extra string
        // dimension goes on after them.
        MetricEvent metricEvent = createCWEvent(metricName, val);
        metricEvent.addString(dimensionName, dimensionValue);
        return metricEvent;
    }

    public MetricEvent createCWEvent(final String metricName, final Long val, final List<DimensionPayload> dimensions) {
        MetricEvent metricEvent = createCWEvent(metricName, val);
        for (DimensionPayload dimension : dimensions) {
            // Only Long, Integer and String values are recorded; any other type is logged and
            // skipped, and the event is still returned with the remaining dimensions.
            if (dimension.getValue() instanceof Long || dimension.getValue() instanceof Integer) {
                // Integral values may arrive as Integer or Long; both are recorded as long.
                metricEvent.addLong(dimension.getName(), Long.parseLong(dimension.getValue().toString()));
            } else if (dimension.getValue() instanceof String) {
                metricEvent.addString(dimension.getName(), dimension.getValue().toString());
            } else {
                Log.e(TAG, String.format("Unsupported Object type received for dimension with name : %s, value type : %s for metric name : %s", dimension.getName(), dimension.getValue().getClass().getSimpleName(), metricName));
            }
        }
        return metricEvent;
    }

    /**
     * @param metricName Metric name
     * @param val        Metric value as boolean
     * @return MetricEvent
     */
    public MetricEvent createCWEvent(final String metricName, final Boolean val) {
        MetricEvent arbitraryMetricEvent = getMetricsEvent(getSamplingRate(metricName));
        arbitraryMetricEvent.addBoolean(metricName, val);
        return addCommonMetrics(arbitraryMetricEvent);
    }

    /**
     * @param metricName Metric name
     * @param val        Metric value as long
     * @return MetricEvent
     */
    public MetricEvent createCustomCWEvent(final String metricName, final Long val) {
        MetricEvent arbitraryMetricEvent = getMetricsEvent(getSamplingRate(metricName));
        // The name and value are stored under two fixed keys instead of under the metric name
        // itself, while the sampling rate is still looked up by the metric name.
        arbitraryMetricEvent.addString("Saras_MetricName", metricName);
        arbitraryMetricEvent.addLong("Saras_MetricVal", val);
        return addCommonMetrics(arbitraryMetricEvent);
    }

    /**
     * A name is covered only if it was put in the table by the static block.
     */
    private int getSamplingRate(String metricName) {
        // in case custom sampling rates were set use those or else sample at 100%
        return METRICS_SAMPLING_RATE_MAPPING.containsKey(metricName) ?
                METRICS_SAMPLING_RATE_MAPPING.get(metricName) : HUNDRED_PERCENT_SAMPLING_RATE;
    }

    /**
     * Always samples at 100, even for names in the table, since no metric name is known when this
     * event is made.
     */
    public MetricEvent createEmptyMetricEvent() {
        return new MetricEvent(METRIC_GROUP_ID, SCHEMA_ID, HUNDRED_PERCENT_SAMPLING_RATE);
    }

    private String getClientName() {
        if (mClientName == null) {
            // The package name is read from the Context once and reused on later calls.
            mClientName = mContext.getPackageName();
        }
        return mClientName;
    }

    private String getApplicationVersionName() {
        if (mAppVersionName == null) {
            final PackageManager packageManager = mContext.getPackageManager();
            final String packageName = mContext.getPackageName();
            try {
                // Flag 0 asks for no extra package details. When the package is not found the
                // field stays null, so the lookup is tried again on the next call and null is
                // returned this time.
                mAppVersionName = packageManager.getPackageInfo(packageName, 0).versionName;
            } catch (final PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Application version name not found error", e);
            }
        }
        return mAppVersionName;
    }
}
