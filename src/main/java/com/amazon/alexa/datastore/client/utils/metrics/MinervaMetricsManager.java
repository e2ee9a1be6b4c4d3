package com.amazon.alexa.datastore.client.utils.metrics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amazon.minerva.client.common.api.AmazonMinerva;
import com.amazon.minerva.client.common.api.AmazonMinervaClientBuilder;
import com.amazon.minerva.client.common.api.MetricEvent;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * This class is a wrapper around Minerva metrics and is responsible for providing interfaces to record various metrics.
 */
public class MinervaMetricsManager {

    private static final String TAG = MinervaMetricsManager.class.getSimpleName();
    private static final String RECORD_MINERVAMETRIC_CW = "recordMinervaMetricToCW Event: ";
    private static final String CW_METRICS_REGION = "us-east-1";
    /**
     * Static, so one settings provider serves every MinervaMetricsManager.
     */
    private static final MetricUploadSettingsProvider PROVIDER = new MetricUploadSettingsProvider();

    private Context mContext;
    private AmazonMinerva mMinervaClient;
    private MinervaEventCreator mMinervaEventCreator;

    public MinervaMetricsManager(Context context) {
        Validate.notNull(context, "Context cannot be null");
        mContext = context;
    }

    public void init() {
        // Each init() builds a new client and event creator. Both must exist before any record,
        // event or shutdown call.
        mMinervaClient = createAmazonMinervaClient();
        mMinervaEventCreator = createMinervaEventCreator();
    }

    AmazonMinerva createAmazonMinervaClient() {
        // The metrics-collection setting is read once, here, and passed in as a boolean. A later
        // change to that setting reaches only a client built by a later init().
        return AmazonMinervaClientBuilder
                .standard(mContext)
                .withRegion(CW_METRICS_REGION)
                .withDeviceType(Build.DEVICE)
                .withOAuthProvider(new FOSAuthProvider())
                .withChildProfileVerifier(new FOSChildsProfileVerifier())
                .withUserControlVerifier(new FOSMetricsCollectionVerifier(
                        PROVIDER.isMetricsCollectionEnabled(mContext))
                ).build();
    }

    MinervaEventCreator createMinervaEventCreator() {
        return new MinervaEventCreator(mContext);
    }

    public AmazonMinerva getAmazonMinervaClient() {
        return mMinervaClient;
    }

    public MinervaEventCreator getMinervaEventCreator() {
        return mMinervaEventCreator;
    }

    /**
     * This method creates a minerva metric with given metricName and
     * metricValue and records it to CW
     *
     * @param metricName  Metric name
     * @param metricValue Metric Value
     */
    public void recordMinervaMetricToCW(final String metricName, final Long metricValue) {
        // Each record method builds a complete event, including the common metrics, logs it at
        // debug level, and sends it through record().
        MetricEvent arbitraryMetricEvent = getMinervaEventCreator().createCWEvent(metricName, metricValue);
        Log.d(TAG, RECORD_MINERVAMETRIC_CW + arbitraryMetricEvent.toString());
        record(arbitraryMetricEvent);
    }

    /**
     * This method creates a minerva metric with given metricName and metricValue, dimensionName and dimensionValue and records it to CW
     *
     * @param metricName  Metric name
     * @param metricValue Metric Value
     */
    public void recordMinervaMetricWithDimensionToCW(final String metricName, final Long metricValue, final String dimensionName, final String dimensionValue) {
        MetricEvent arbitraryMetricEvent = getMinervaEventCreator().createCWEvent(metricName, metricValue, dimensionName, dimensionValue);
        Log.d(TAG, RECORD_MINERVAMETRIC_CW + arbitraryMetricEvent.toString());
        record(arbitraryMetricEvent);
    }

    /**
     * This method creates a minerva metric with given metricName and metricValue and records it to CW as well as dimensions specified in provided list
     *
     * @param metricName  Metric name
     * @param metricValue Metric Value
     */
    public void recordMinervaMetricToCW(final String metricName, final Long metricValue, final List<DimensionPayload> optionalAttributes) {
        // optionalAttributes must not be null. Only Integer, Long and String dimension values are
        // kept on the event.
        MetricEvent arbitraryMetricEvent = getMinervaEventCreator().createCWEvent(metricName, metricValue, optionalAttributes);
        Log.d(TAG, RECORD_MINERVAMETRIC_CW + arbitraryMetricEvent.toString());
        record(arbitraryMetricEvent);
    }

    /**
     * This method creates a minerva metric with given metricName and metric Boolean value
     *
     * @param metricName  Metric name
     * @param metricValue Metric Value as boolean
     */
    public void recordMinervaMetricToCW(final String metricName, final Boolean metricValue) {
        MetricEvent arbitraryMetricEvent = getMinervaEventCreator().createCWEvent(metricName, metricValue);
        Log.d(TAG, RECORD_MINERVAMETRIC_CW + arbitraryMetricEvent.toString());
        record(arbitraryMetricEvent);
    }

    /**
     * This method creates a minerva metric with given metricName and
     * metricValue and records it to Custom CW Namespace
     *
     * @param metricName  Metric name
     * @param metricValue Metric Value
     */
    public void recordCustomMinervaMetricToCW(final String metricName, final Long metricValue) {
        MetricEvent arbitraryMetricEvent = getMinervaEventCreator().createCustomCWEvent(metricName, metricValue);
        Log.d(TAG, RECORD_MINERVAMETRIC_CW + arbitraryMetricEvent.toString());
        record(arbitraryMetricEvent);
    }


    public void record(MetricEvent metricEvent) {
        // Every Throwable is caught, including the NullPointerException from a client that init()
        // has not created, so recording never throws to callers.
        try {
            getAmazonMinervaClient().record(metricEvent);
        } catch (Throwable ex) {
            Log.e(TAG, String.format("Error while recording minerva metrics for event %s. Error is: %s",
                    metricEvent.toString(), ex.getMessage()), ex);
        }
    }

    /**
     * This method gracefully shuts downs the minerva client
     */
    public void shutdownMinervaClient() {
        // Shutdown failures are logged at info level and swallowed.
        try {
            Log.d(TAG, "Shutting down MinervaClient");
            getAmazonMinervaClient().shutdown();
        } catch (Throwable ex) {
            Log.i(TAG, String.format("Error while shutting down minerva client %s", ex.getMessage()), ex);
        }
    }

    public MetricEvent getNewEmptyMetricEvent() {
        // Reads the field directly, so it throws NullPointerException before init().
        return mMinervaEventCreator.createEmptyMetricEvent();
    }

    /**
     * Simple helper method to add common metric dimensions.
     *
     * @param metricEvent Event to which common attributes are added.
     * @return metricsEvent with common attributes added
     */
    public MetricEvent addCommonMetrics(MetricEvent metricEvent) {
        // Mutates and returns the given event; it throws NullPointerException before init().
        return mMinervaEventCreator.addCommonMetrics(metricEvent);
    }
}
