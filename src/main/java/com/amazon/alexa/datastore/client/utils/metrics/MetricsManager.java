package com.amazon.alexa.datastore.client.utils.metrics;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.amazon.minerva.client.common.api.MetricEvent;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.Validate;

/**
 * This class is the main entry point for DS clients to add metrics.
 */
public class MetricsManager {
    private static final String TAG = MetricsManager.class.getSimpleName();
    private final Context mContext;
    private final ObjectMapper mObjectMapper;
    private MinervaMetricsManager mMinervaMetricsManager;
    private TimerMetrics mTimerMetrics;

    /**
     * Static, so every MetricsManager shares one set of open events, keyed by the UUID strings
     * handed to callers. The concurrent map lets events be created, filled and published from
     * different threads. An entry leaves only through publishEvent.
     */
    private static final Map<String, MetricEvent> UUID_TO_EVENT_MAP = new ConcurrentHashMap<>();

    /**
     * Constructor.
     * @param context The context.
     */
    public MetricsManager(Context context) {
        // Validate.notNull throws IllegalArgumentException, so a manager can never hold a null
        // context.
        Validate.notNull(context, "Context cannot be null");
        mContext = context;
        mObjectMapper = new ObjectMapper();
    }

    /**
     * Initialize all sub components.
     */
    public void init() {
        // init() must run before any logging, timer or event method, or the getters return null
        // and those calls throw NullPointerException. The Minerva manager is built first because
        // TimerMetrics rejects a null manager.
        mMinervaMetricsManager = new MinervaMetricsManager(mContext);
        mMinervaMetricsManager.init();
        mTimerMetrics = new TimerMetrics(mMinervaMetricsManager);
    }

    private ObjectMapper getObjectMapper() {
        return mObjectMapper;
    }

    /**
     * jsonDimensions must be a JSON array of DimensionPayload objects. If parsing fails, the error
     * is logged and the metric is dropped entirely, not recorded without dimensions.
     */
    private void recordMetricWithDimensions(String metricName, Long val, String jsonDimensions) {
        try {
            List<DimensionPayload> dimensions = getObjectMapper().readValue(jsonDimensions, new TypeReference<List<DimensionPayload>>() {
            });
            getMinervaMetricsManager().recordMinervaMetricToCW(metricName, val, dimensions);
        } catch (JsonProcessingException ex) {
            Log.e(TAG, "Error while reading json: ", ex);
        }
    }

    /**
     * @return TimerMetrics instance
     */
    public TimerMetrics getTimerMetrics() {
        return mTimerMetrics;
    }

    /**
     * @return The Minerva metrics manager.
     */
    public MinervaMetricsManager getMinervaMetricsManager() {
        return mMinervaMetricsManager;
    }

    /**
     * It must be called for recording minerva metric
     */
    public void logMinervaMetric(String metricName, Long val) {
        getMinervaMetricsManager().recordMinervaMetricToCW(metricName, val);
    }

    /**
     * It must be called for recording minerva metric and dimensions
     */
    public void logMinervaMetric(String metricName, Long val, String jsonDimensions) {
        // jsonDimensions must not be null. Only the exact empty string takes the no-dimension
        // path; whitespace such as " " goes to the JSON parser.
        if (jsonDimensions.isEmpty()) {
            logMinervaMetric(metricName, val);
        } else {
            recordMetricWithDimensions(metricName, val, jsonDimensions);
        }
    }

    /**
     * It must be called for recording minerva metric and dimensions
     */
    public void logMinervaMetricWithDimension(final String metricName, final Long val,
                                              final String dimensionName, final String dimensionValue) {
        getMinervaMetricsManager().recordMinervaMetricWithDimensionToCW(metricName, val, dimensionName, dimensionValue);
    }

    /**
     * It must be called for recording custom minerva metrics in the custom metric namespace
     */
    public void logMinervaCustomMetric(String metricName, Long val) {
        getMinervaMetricsManager().recordCustomMinervaMetricToCW(metricName, val);
    }

    /**
     * It can be used logging boolean metrics for example OPENED, CLOSED, etc.... events
     */
    public void logMinervaMetric(String metricName, Boolean val) {
        getMinervaMetricsManager().recordMinervaMetricToCW(metricName, val);
    }

    /**
     * It starts the timer with given metricName and metricId
     */
    public void startMetricsTimer(String metricName, String metricId) {
        // A second start with an id that is still running is ignored, and the first start time is
        // kept.
        getTimerMetrics().startTimer(metricName, metricId);
    }

    /**
     * It stops the timer which was started earlier. MUST be called after startMetricsTimer
     */
    public void stopAndLogMetricsTimer(String metricId) {
        // Records the elapsed milliseconds under the metric name given at start. An unknown,
        // already stopped or cancelled id only logs a warning.
        getTimerMetrics().stopTimer(metricId);
    }

    /**
     * Cancel the timer created
     */
    public void cancelMetricsTimer(String metricId) {
        getTimerMetrics().cancelTimer(metricId);
    }

    /**
     * It shuts down the minerva client
     */
    public void shutdownMinervaClient() {
        getMinervaMetricsManager().shutdownMinervaClient();
    }

    /**
     * Stops the latency timer for latencyId and records the metric as 1 for success or 0 for failure.
     *
     * @param latencyId  Id of the latency timer to stop
     * @param metricName Name of the metric
     * @param status     Success or failure of operation
     */

    public void recordMetricsWithID(final String latencyId, final String metricName, final boolean status) {
        // Latency is recorded under the timer's own metric name, and the count goes under
        // metricName. Both go out before recordCountMetrics shuts the client down.
        if (latencyId == null || metricName == null) {
            Log.w(TAG, "latencyId or metricName is null hence not recording metric");
            return;
        }
        stopAndLogMetricsTimer(latencyId);
        recordCountMetrics(metricName, status);
    }

    /**
     * Stops the latency timer for latencyId and records the metric as 1 for success or 0 for failure,
     * together with the given dimensions.
     *
     * @param latencyId  Id of the latency timer to stop
     * @param metricName Name of the metric
     * @param status     Success or failure of operation
     */

    public void recordMetricsWithIDAndDimensions(final String latencyId, final String metricName, final boolean status, final List<DimensionPayload> dimensions) {
        if (latencyId == null || metricName == null) {
            Log.w(TAG, "Latency id / metric name, hence not recording the metric.");
            return;
        }
        if (dimensions == null) {
            // Empty list ensures we record the metric even if the dimension list isn't set.
            recordMetricsWithIDAndDimensions(latencyId, metricName, status, Collections.emptyList());
        } else {
            // The timer is stopped first, so its latency is recorded before the client is shut
            // down below.
            stopAndLogMetricsTimer(latencyId);
            final long metricValue = status ? 1L : 0L;
            getMinervaMetricsManager().recordMinervaMetricToCW(metricName, metricValue, dimensions);
            // These helpers shut down the client after every single recording. Later records still
            // go through the same client instance, because nothing here builds a new one unless
            // init() is called again.
            shutdownMinervaClient();
        }
    }

    /**
     * Record the metric with success or failure count
     *
     * @param metricName Name of the metric
     * @param status     Success or failure of operation
     */
    public void recordCountMetrics(final String metricName, final boolean status) {
        if (metricName == null) {
            Log.w(TAG, "metricName is null hence not recording metric");
            return;
        }
        // Success is recorded as 1 and failure as 0, giving a count metric that can be summed or
        // averaged.
        long value = status ? 1 : 0;
        logMinervaMetric(metricName, value);
        shutdownMinervaClient();
    }

    /**
     * It will record the metrics with given latencyId and stop the timer
     *
     * @param latencyId Id of the latency timer to stop
     */
    public void recordLatencyMetricsWithID(String latencyId) {
        if (latencyId == null) {
            Log.w(TAG, "metricID is null hence not recording metric");
            return;
        }
        stopAndLogMetricsTimer(latencyId);
        shutdownMinervaClient();
    }

    /**
     * The returned event is not entered in UUID_TO_EVENT_MAP. Send it with publish(MetricEvent),
     * not publishEvent.
     */
    public MetricEvent getNewMetricEvent() {
        return this.getMinervaMetricsManager().getNewEmptyMetricEvent();
    }

    /**
     * The caller gets only the random UUID handle. The event stays in the static map until
     * publishEvent removes it.
     */
    private String createEmptyMetricEvent() {
        MetricEvent metricEvent = getMinervaMetricsManager().getNewEmptyMetricEvent();
        String uuid = UUID.randomUUID().toString();
        UUID_TO_EVENT_MAP.put(uuid, metricEvent);
        return uuid;
    }

    public String createEmptyMetricEvent(String ingressMethod) {
        String uuid = createEmptyMetricEvent();
        // Every handed-out event starts with the "DS_Ingress" entry. The region overload below
        // also adds "DS_Region_Name".
        this.addString(uuid, "DS_Ingress", ingressMethod);
        return uuid;
    }

    public String createEmptyMetricEvent(String ingressMethod, String regionName) {
        String uuid = createEmptyMetricEvent(ingressMethod);
        this.addString(uuid, "DS_Region_Name", regionName);
        return uuid;
    }

    /**
     * An unknown or already published UUID only logs a warning. Any Throwable from the event is
     * caught, so adding values never throws to the caller.
     */
    public void addString(String eventUUID, String metricName, String metricValue) {
        MetricEvent metricEvent = UUID_TO_EVENT_MAP.get(eventUUID);
        if (metricEvent != null) {
            try {
                metricEvent.addString(metricName, metricValue);
            } catch (Throwable ex) {
                Log.e(TAG, String.format("Error while adding string metric for event %s and metric name %s. Error is: %s",
                        metricEvent.toString(), metricName, ex.getMessage()), ex);
            }
        } else {
            Log.w(TAG, String.format("Metric event with uuid %s doesn't exist", eventUUID));
        }
    }

    public void addLong(String eventUUID, String metricName, Long metricValue) {
        MetricEvent metricEvent = UUID_TO_EVENT_MAP.get(eventUUID);
        if (metricEvent != null) {
            try {
                metricEvent.addLong(metricName, metricValue);
            } catch (Throwable ex) {
                Log.e(TAG, String.format("Error while adding long metric for event %s and metric name %s. Error is: %s",
                        metricEvent.toString(), metricName, ex.getMessage()), ex);
            }
        } else {
            Log.w(TAG, String.format("Metric event with uuid %s doesn't exist", eventUUID));
        }
    }

    public void publishEvent(String eventUUID) {
        // Publish the metric and remove from the hash map.
        MetricEvent metricEvent = UUID_TO_EVENT_MAP.remove(eventUUID);
        if (metricEvent != null) {
            // Common metrics are added at publish time, not at creation.
            getMinervaMetricsManager().addCommonMetrics(metricEvent);
            Log.d(TAG, String.format("Publishing metric event %s", metricEvent.toString()));
            getMinervaMetricsManager().record(metricEvent);
        } else {
            Log.w(TAG, String.format("Metric event with uuid %s doesn't exist", eventUUID));
        }
    }

    /**
     * The caller owns this event; the map is not touched. A null event throws NullPointerException
     * when the common metrics are added.
     */
    public void publish(MetricEvent metricEvent) {
        getMinervaMetricsManager().addCommonMetrics(metricEvent);
        Log.d(TAG, String.format("Publishing metric event %s", metricEvent.toString()));
        getMinervaMetricsManager().record(metricEvent);
    }

    public void addLatency(String eventUUID, String latencyMetricName, long latencyStartTimeMills) {
        MetricEvent metricEvent = UUID_TO_EVENT_MAP.get(eventUUID);
        if (metricEvent != null) {
            try {
                // latencyStartTimeMills must come from System.currentTimeMillis(). For example, a
                // start of 1000 and a current time of 1250 records 250.
                long latencyDuration = System.currentTimeMillis() - latencyStartTimeMills;
                metricEvent.addLong(latencyMetricName, latencyDuration);
            } catch (Throwable ex) {
                Log.e(TAG, String.format("Error while adding latency metric for event %s and metric name %s. Error is: %s",
                        metricEvent.toString(), latencyMetricName, ex.getMessage()), ex);
            }
        } else {
            Log.w(TAG, String.format("Metric event with uuid %s doesn't exist", eventUUID));
        }
    }

    public void addSuccess(String eventUUID, String metricName, boolean success) {
        MetricEvent metricEvent = UUID_TO_EVENT_MAP.get(eventUUID);
        if (metricEvent != null) {
            // Convert the success boolean to a long.
            long successMetric = success ? 1 : 0;
            try {
                metricEvent.addLong(metricName, successMetric);
            } catch (Throwable ex) {
                Log.e(TAG, String.format("Error while adding success metric for event %s and metric name %s. Error is: %s",
                        metricEvent.toString(), metricName, ex.getMessage()), ex);
            }
        } else {
            Log.w(TAG, String.format("Metric event with uuid %s doesn't exist", eventUUID));
        }
    }

    /**
     * Convenient API that helps adding a list of metric dimensions and then optionally publishing the event.
     *
     * @param metricsUUID uuid for the metrics event
     * @param dimensions  List of dimensions with name and value
     * @param publish     boolean to handle publishing the event after adding dimensions to
     *                    metricEvent
     */
    public void recordDimensions(String metricsUUID, List<Pair<String, Object>> dimensions, boolean publish) {
        for (Pair<String, Object> attribute : dimensions) {
            String metricName = attribute.first;
            Object metricValue = attribute.second;
            if (metricValue instanceof String) {
                this.addString(metricsUUID, metricName, (String) metricValue);
            } else if (metricValue instanceof Long) {
                this.addLong(metricsUUID, metricName, (Long) metricValue);
            } else if (metricValue instanceof Boolean) {
                this.addSuccess(metricsUUID, metricName, (Boolean) metricValue);
            } else {
                Log.w(TAG, String.format("Unexpected type of metric dimension received %s : %s", metricName, metricValue));
            }
        }

        // Publishing happens only after every dimension is added. After it, the UUID is no longer
        // valid for adds.
        if (publish) {
            this.publishEvent(metricsUUID);
        }
    }
}
