/*
 * Holds one customer-facing metric record as a plain data bean. Lombok's @Data generates its
 * accessors, equals, hashCode and toString. Jackson reads and writes each field under the
 * upper-case JSON key in its annotation.
 */
package com.amazon.ftv.screensaver.framework.adapter;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class CustomerMetric {

    @JsonProperty("CLIENT_ID")
    private String clientId;

    @JsonProperty("CLIENT_VERSION")
    private String clientVersion;

    @JsonProperty("CUSTOMER_ID")
    private String customerId;

    @JsonProperty("END_DATETIME_UTC")
    private String endDatetimeUtc;

    @JsonProperty("DEVICE_MODEL")
    private String deviceModel;

    @JsonProperty("DEVICE_PLATFORM")
    private String devicePlatform;

    @JsonProperty("DEVICE_SERIAL_NUMBER")
    private String deviceSerialNumber;

    @JsonProperty("DEVICE_VERSION")
    private String deviceVersion;

    /**
     * This is a primitive int, so it defaults to 0 rather than null when a source omits it.
     */
    @JsonProperty("EVENT_COUNT")
    private int eventCount;

    @JsonProperty("EVENT_NAME")
    private String eventName;

    @JsonProperty("EVENT_TAG")
    private String eventTag;

    @JsonProperty("PAGE_NAME")
    private String pageName;

    @JsonProperty("SESSION_ID")
    private String sessionId;

    @JsonProperty("START_DATETIME_UTC")
    private String startDatetimeUtc;

    @JsonProperty("STATUS")
    private String status;
}
