package com.amazon.firemetrics;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A subclass of {@link FireMetric} that provides a map of supported keys that map to different
 * metric values of any object type. Values corresponding to the keys are used to compose a
 * Minerva metric event. An individual RioThirdPartyMetric follows the
 * {@link RioThirdPartySchemaProperties} schema. The metric object provides helper methods, for example setDestination,
 * setEventType, and setPageName, for adding values to the metric properties.
 * To retrieve values of each property, use {@link #getDataMap()}.
 */
public class RioThirdPartyMetric implements FireMetric {
    /**
     * One schema instance shared by all metrics of this class.
     */
    private static final MetricSchemaProperties SCHEMA = new RioThirdPartySchemaProperties();

    private final Map<String, Object> keyValuePairs = new HashMap<>();

    /**
     * Sets required property, destination, based on the partner destination
     *
     * @param destination the destination of the Rio3pTracking request ex: DoubleClick
     */
    public void setDestination(String destination) {
        // Every key is required, so a null from any setter makes record() throw. Strings are cut
        // to the schema's max length; destination allows 64.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.DESTINATION.toString(), destination);
    }

    /**
     * Sets required property, event type name, based on the Fire specific event or subcategory
     * ex: beacon, conversion, impression, interaction, video event, high fidelity view
     *
     * @param eventType the event type name of the Rio3pTracking request
     */
    public void setEventType(String eventType) {
        // Truncated to 32.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.DEV_EVENT_TYPE_NAME.toString(), eventType);
    }

    /**
     * Sets required property, page name, based on the Fire page,be, homescreen, setting, search,
     * browser, video launchpad, app, and game detail page
     *
     * @param pageName the page name of the Rio3pTracking request
     */
    public void setPageName(String pageName) {
        // Truncated to 32.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.PAGE_NAME.toString(), pageName);
    }

    /**
     * Sets required property, slot name, based on slot names from the Fire client side framework
     * team depending on the slot we are making an internal call to amazon ads for.
     *
     * @param slotName the slot name of the Rio3pTracking request
     */
    public void setSlotName(String slotName) {
        // Truncated to 128.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.SLOT_NAME.toString(), slotName);
    }

    /**
     * Sets required property, impression Id, based on Fire’s request id if it’s an impression request;
     * empty if it’s just a tracking request.
     *
     * @param impressionId the impression id of the Rio3pTracking request
     */
    public void setImpressionId(String impressionId) {
        // An empty string is non-null and passes the required check; the schema gives this key a
        // max length of 0.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.IMPRESSION_ID.toString(), impressionId);
    }

    /**
     * Sets required property, time UTC, based on timestamp of the request
     *
     * @param date the date and time of the Rio3pTracking request
     */
    public void setTimeUTC(Date date) {
        // Stored as a Date, which the reporter sends as a timestamp in the UTC zone.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.TIME_UTC.toString(), date);
    }

    /**
     * Sets required property, return http code, based on return http code of the 3p endpoint
     * in the log because there is no defined response currently.
     *
     * @param httpCode the http return from the Rio3pTracking request
     */
    public void setHttpCode(int httpCode) {
        // Autoboxed to Integer, which the TYPE_INTEGER branch requires; it is recorded as a long.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.RETURN_HTTP_CODE.toString(), httpCode);
    }

    /**
     * Sets required property, success, based on “Success” or “Failure”
     *
     * @param success the success of the Rio3pTracking request
     */
    public void setSuccess(boolean success) {
        // Autoboxed to Boolean for the TYPE_BOOLEAN branch.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.SUCCESS.toString(), success);
    }

    /**
     * Sets required property, URL, based on entire url after interpolating the ad id with prefix,
     * url including parameters
     *
     * @param url the URL of the Rio3pTracking request
     */
    public void setURL(String url) {
        // Truncated to 255.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.URL.toString(), url);
    }

    /**
     * Sets required property, device limit ad tracking, based on Yes/No whether we will replace the
     * advertising id with 0 or not when generating the url.
     *
     * @param deviceLimitAdTracking the value of if the device has been limited to advertising or not
     */
    public void setDeviceLimitAdTracking(String deviceLimitAdTracking) {
        // Truncated to 5, so short values such as Yes or No fit.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.DEVICE_LIMIT_AD_TRACKING.toString(), deviceLimitAdTracking);
    }

    /**
     * Sets required property, user agent, based on Fire user agent. The Fire user agent values:
     * “ServiceClient/1.0” or,  “Dalvik/2.1.0 (Linux; U; Android 5.1.1; KFOT Build/LVY48F)”.
     *
     * @param userAgent the user agent of the Rio3pTracking reuqest
     */
    public void setUserAgent(String userAgent) {
        // Truncated to 64, so longer user agents are cut.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.DEVICE_UA.toString(), userAgent);
    }

    /**
     * Sets required property, device product model, based on Fire’s device product model from Build.MODEL
     *
     * @param productModel the product model of the device of the Rio3pTracking request
     */
    public void setProductModel(String productModel) {
        // Truncated to 32.
        keyValuePairs.put(RioThirdPartySchemaProperties.Key.DEVICE_PRODUCT_MODEL.toString(), productModel);
    }

    @Override
    public Map<String, Object> getDataMap() {
        return keyValuePairs;
    }

    @Override
    public MetricSchemaProperties getSchema() {
        return SCHEMA;
    }

    @Override
    public String getMetricLoggingInSimpleFormat() {

        String metricLoggingStr = "report RioThirdPartyMetric";
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.DESTINATION.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.DEV_EVENT_TYPE_NAME.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.PAGE_NAME.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.SLOT_NAME.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.IMPRESSION_ID.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.TIME_UTC.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.RETURN_HTTP_CODE.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.SUCCESS.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.URL.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.DEVICE_LIMIT_AD_TRACKING.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.DEVICE_UA.toString()));
        metricLoggingStr += Utils.addMetricValue(keyValuePairs.get(RioThirdPartySchemaProperties.Key.DEVICE_PRODUCT_MODEL.toString()));

        return metricLoggingStr;
    }

    @Override
    public boolean equals(Object obj) {

        // Any FireMetric with the same data and schema is equal
        if (obj instanceof FireMetric) {
            final FireMetric metric = (FireMetric) obj;

            return Objects.equals(this.keyValuePairs, metric.getDataMap())
                    && Objects.equals(SCHEMA, metric.getSchema());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the map; objects equal under equals() have equal maps, so their hashes
        // match.
        return Objects.hash(keyValuePairs);
    }
}
