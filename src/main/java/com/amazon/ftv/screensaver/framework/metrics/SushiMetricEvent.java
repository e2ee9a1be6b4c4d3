/*
 * Jackson-serializable envelope that wraps customer metrics as an "events" array in which each
 * element is an object whose "data" field holds one metric; from builds it from a plain list.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import com.amazon.ftv.screensaver.framework.adapter.CustomerMetric;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * JSON wrapper for a list of customer metric events.
 */
@EqualsAndHashCode
@ToString
@Getter
public final class SushiMetricEvent {

    @EqualsAndHashCode
    @ToString
    @Getter
    public static final class SushiData {

        @JsonProperty("data")
        private final CustomerMetric data;

        public SushiData(final CustomerMetric data) {
            this.data = data;
        }
    }

    @JsonProperty("events")
    private final List<SushiData> events;

    public SushiMetricEvent(final List<SushiData> events) {
        this.events = events;
    }

    /**
     * Order is kept and each input gets one SushiData, so two metrics give
     * {"events":[{"data":...},{"data":...}]}; an empty list gives an empty events array, and a
     * null list throws NullPointerException in the loop.
     */
    public static SushiMetricEvent from(final List<CustomerMetric> customerMetricList) {
        final List<SushiData> eventsList = new ArrayList<>();
        for(final CustomerMetric customerMetric : customerMetricList){
            final SushiData sushiData = new SushiData(customerMetric);
            eventsList.add(sushiData);
        }
        return new SushiMetricEvent(eventsList);
    }
}
