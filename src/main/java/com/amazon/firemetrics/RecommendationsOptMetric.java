package com.amazon.firemetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * This class is used to create and configure an individual RecommendationsOptMetric,
 * which follows the {@link RecommendationOptProperties} schema.
 * The helper methods, for example addIsRecommendationOptIn, addCount, and addLoggingEvent,
 * are provided to add values to the metric properties.
 */
public class RecommendationsOptMetric implements FireMetric {

    /**
     * The enum names themselves become the recorded strings, so renaming a constant changes the
     * data sent.
     */
    private enum RecommendationOptStates {
        RECOMMENDATION_OPT_IN,
        RECOMMENDATION_OPT_OUT
    }

    /**
     * One schema instance shared by all metrics of this class.
     */
    private static final MetricSchemaProperties SCHEMA = new RecommendationOptProperties();

    private final Map<String, Object> keyValuePairs = new HashMap<>();

    /**
     * Required: Creates a RecommendationsOptMetric which will fail validation when it is sent to Minerva unless all
     * required properties are set before record() is called.
     */
    public RecommendationsOptMetric() {
        // customer id and device id keys will always be programmatically set by the
        // library, so they are initialized to an empty string value to avoid being used by mistake.
        keyValuePairs.put(RecommendationOptProperties.Key.CUSTOMER_ID.toString(), "");
        // Both keys are predefined, so the reporter never reads these values; they still count in
        // equals and hashCode.
        keyValuePairs.put(RecommendationOptProperties.Key.DEVICE_ID.toString(), "");
    }

    /**
     * Required property RecommendationOptEvent.
     * Set whether customer opt in or out.
     *
     * @param isOptIn a boolean indicates if the opt event is a true opt in event.
     */
    public void addIsRecommendationOptIn(boolean isOptIn) {
        // Only the two RecommendationOptStates names are ever stored.
        if(isOptIn) {
            keyValuePairs.put(RecommendationOptProperties.Key.RECOMMENDATION_OPT_EVENT.toString(), RecommendationOptStates.RECOMMENDATION_OPT_IN.toString());
        } else {
            keyValuePairs.put(RecommendationOptProperties.Key.RECOMMENDATION_OPT_EVENT.toString(), RecommendationOptStates.RECOMMENDATION_OPT_OUT.toString());
        }
    }

    /**
     * Required property Count.
     * Count of OptProperties event in this recording period.
     *
     * @param count a long value represents the number of events in this recording period.
     */
    public void addCount(long count) {
        // Boxed to Long, which matches the TYPE_LONG branch.
        keyValuePairs.put(RecommendationOptProperties.Key.COUNT.toString(), count);
    }

    /**
     * Required property MetricLogEvent.
     * Map the consent event to one of the clients page ex: page=SettingsInApp
     *
     * @param loggingEvent a String value represents  the page.
     */
    public void addLoggingEvent(String loggingEvent) {
        // A null here leaves the required key missing, so record() throws; longer values are cut
        // to 64.
        keyValuePairs.put(RecommendationOptProperties.Key.METRIC_LOG_EVENT.toString(), loggingEvent);
    }

    @Override
    public Map<String, Object> getDataMap() {
        // Returns the live map, so setters called later change it.
        return keyValuePairs;
    }

    @Override
    public MetricSchemaProperties getSchema() {
        return SCHEMA;
    }

    @Override
    public String getMetricLoggingInSimpleFormat() {
        String metricLoggingStr = "report RecommendationsOptMetric";
        // The simple format holds only these three values, not the customer or device ids.
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RecommendationOptProperties.Key.RECOMMENDATION_OPT_EVENT.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RecommendationOptProperties.Key.METRIC_LOG_EVENT.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RecommendationOptProperties.Key.COUNT.toString()));

        return metricLoggingStr;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, unlike RioThirdPartyMetric, which accepts any FireMetric.
        if (obj == null || RecommendationsOptMetric.class != obj.getClass()) {
            return false;
        }
        final RecommendationsOptMetric other = (RecommendationsOptMetric) obj;
        return Objects.equals(keyValuePairs, other.keyValuePairs);
    }

    @Override
    public int hashCode() {
        // SCHEMA is the same for every instance, so only the map varies; equal maps give equal
        // hashes.
        return Objects.hash(SCHEMA, keyValuePairs);
    }
}
