package com.amazon.firemetrics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.minerva.client.api.Predefined;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The Minerva version of the metric reporter. Minerva internal client implementation details
 * are completely wrapped inside FireMetricsClient object, so you can use FireMetricsClient
 * APIs the same way with or without Minerva.
 */
public class MinervaMetricReporter implements MetricReporter {
    private static final String TAG = FireMetricsLog.getTag(MinervaMetricReporter.class);

    // The reserved key string for app version.
    static String KEY_APP_VERSION = "AppVersion";

    /**
     * One second, so 1000 ms between record() and the send.
     */
    private static final long METRICS_REPORTING_DELAY_SECOND = 1;
    private static final long METRICS_REPORTING_DELAY_MILLISECOND =
            TimeUnit.SECONDS.toMillis(METRICS_REPORTING_DELAY_SECOND);

    private final String appVersion;

    /**
     * Guarded by the synchronized getInstance().
     */
    private static MinervaMetricReporter instance;

    private final Context context;
    private AmazonMinerva client;

    // Create an explicit background handler thread, so that the metric can be sent
    // in background without blocking the client app.
    final Handler backgroundHandler;

    /**
     * Use this class as singleton to maximize app performance and minimize disk / memory footprint.
     */
    static synchronized MinervaMetricReporter getInstance(final Context context) {
        // The first caller's application context and version are kept; later calls ignore their
        // context argument.
        if (instance == null) {
            instance = new MinervaMetricReporter(
                    context.getApplicationContext(),
                    getAppVersion(context.getApplicationContext()));
        }
        return instance;
    }

    /**
     * Every instance starts its own background thread, which is why callers go through
     * getInstance().
     */
    MinervaMetricReporter(final Context context, final String appVersion) {
        this.context = context;
        this.appVersion = appVersion;
        this.backgroundHandler = createBackgroundHandler();
    }

    /**
     * Read when the posted task runs, not when record() is called, so toggling it also affects
     * events already queued.
     */
    private boolean shouldLogMetrics;

    @Override
    public void setShouldLogMetrics(final boolean shouldLogMetrics) {
        this.shouldLogMetrics = shouldLogMetrics;
    }

    /**
     * This method is called to record a validated metric object.
     * Metrics are also printed to the log if enabled.
     *
     * @param metric the metric object to record, each metric object is validated before it is recorded.
     * @throws MetricsValidationException throws exception if metric data object failed to pass schema
     * validation logic.
     */
    @Override
    public void record(final FireMetric metric) throws MetricsValidationException {
        // Build the Minerva metric event.
        final MetricEvent event = validateAndBuildEvent(metric);

        // Report metrics in the background thread after given delay, so that the client main
        // thread can move ahead without blocking.
        backgroundHandler.postDelayed(new Runnable() {
            // The event is fully built before posting, so later changes to the metric's map cannot
            // alter what is sent.
            @Override
            public void run() {
                if (shouldLogMetrics) {
                    // Log the full metric object.
                    Log.d(TAG, "record: " + event);

                    // This re-reads the metric's map at run time, so the logged line can differ
                    // from the event if the map changed after record().
                    final String metricInSimpleFormat = metric.getMetricLoggingInSimpleFormat();
                    // Log a simple single line of metrics object.
                    Log.d(TAG, metricInSimpleFormat);
                    // Collect metrics log for logs uploading.
                    RollingMinervaSyncLogCollector.getInstance().collectLog(TAG, metricInSimpleFormat);
                }

                // Record the Minerva metric event.
                getClient().record(event);
            }
        }, METRICS_REPORTING_DELAY_MILLISECOND);
    }

    /**
     * Returns null when the package lookup fails; that null is still appended to every event as
     * the app version.
     */
    private static String getAppVersion(final Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to find package name", e);
        }

        return null;
    }

    // Lazily builds the Minerva client.
    protected AmazonMinerva getClient() {
        // Built on first use; the lock stops two threads from each building a client. The region
        // is fixed.
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = AmazonMinervaClientBuilder.standard(context.getApplicationContext())
                            .withRegion("us-east-1")
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * Creates a handler running on a lowest-priority background thread.
     */
    private Handler createBackgroundHandler() {
        // Named after TAG and given the lowest priority so metric work yields to the app.
        final HandlerThread backgroundThread = new HandlerThread(TAG,
                Process.THREAD_PRIORITY_LOWEST);
        backgroundThread.start();
        return new Handler(backgroundThread.getLooper());
    }

    /**
     * Build the Minerva metric event.
     *
     */
    MetricEvent validateAndBuildEvent(final FireMetric metric) throws MetricsValidationException {
        // Walks every schema property; map keys absent from the schema are ignored. A missing
        // required value throws, while a present value of the wrong type is silently left out.
        final MetricSchemaProperties metricSchemaProperties = metric.getSchema();
        final MetricEvent event = new MetricEvent(metricSchemaProperties.getMetricGroup(),
                metricSchemaProperties.getId());

        final Map<String, Object> dataMap = metric.getDataMap();
        // Iterate through all properties defined in the schema
        for (final Map.Entry<String, MetricSchemaProperty> entry
                : metricSchemaProperties.getAllProperties().entrySet()) {
            final MetricSchemaProperty property = entry.getValue();
            final String key = entry.getKey();
            final Object value = dataMap.get(key);

            // Predefined values come from Predefined, not the map, so they are exempt; an optional
            // null falls through and nothing is added.
            if (value == null && property.isRequired() && !property.getType().equals(MetricSchemaProperty.TYPE_PREDEFINED)) {
                throw new MetricsValidationException("Value is missing for required key: " + key);
            }

            switch (property.getType()) {
                case MetricSchemaProperty.TYPE_PREDEFINED:
                    // Enum valueOf throws IllegalArgumentException for an unknown name, which is
                    // unchecked and escapes record().
                    event.addPredefined(Predefined.valueOf(entry.getKey()));
                    break;
                // A Boolean is added here; the fall-through Date check then fails, so it is added
                // only once. A Date under a boolean key is recorded as a timestamp.
                case MetricSchemaProperty.TYPE_BOOLEAN:
                    if (value instanceof Boolean) {
                        event.addBoolean(key, (Boolean) value);
                    }
                    // If type mismatch, intentionally allow it flow down to call addTimestamp.
                case MetricSchemaProperty.TYPE_TIMESTAMP:
                    if (value instanceof Date) {
                        event.addTimestamp(key, (Date) value, TimeZone.getTimeZone("UTC"));
                    }
                    break;
                // Long is added directly, Integer is widened by the next case, and anything else
                // is dropped.
                case MetricSchemaProperty.TYPE_LONG:
                    if (value instanceof Long) {
                        event.addLong(key, (Long) value);
                        break;
                    } else if (!(value instanceof Integer)) {
                        break;
                    }
                    // If value is instance of Integer, intentionally allow it flow down to the integer case.
                case MetricSchemaProperty.TYPE_INTEGER:
                    if (value instanceof Integer) {
                        // The event has no integer type; for example 404 is recorded as 404L.
                        event.addLong(key, Long.valueOf((Integer) value));
                    }
                    break;
                case MetricSchemaProperty.TYPE_DOUBLE:
                    if (value instanceof Double) {
                        event.addDouble(key, (Double) value);
                    }
                    break;
                case MetricSchemaProperty.TYPE_STRING:
                    // Truncation runs before sanitizing, so the sanitized result is what is sent
                    // and may not be exactly maxLength.
                    if (value instanceof String) {
                        final String originString = (String) value;
                        final String truncatedString = StringBytesLengthUtils.truncateIfNeeded(originString, property.getMaxLength());
                        final String sanitizedString = StringSanitizer.sanitizeString(truncatedString);
                        event.addString(key, sanitizedString);
                    }
                default:
                    break;
            }
        }

        // Append app version. It doesn't need to be validated.
        event.addString(KEY_APP_VERSION, appVersion);

        return event;
    }
}
