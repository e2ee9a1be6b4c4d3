/*
 * Report event pairing an ad with a viewability type, a percentage and a duration, all set once
 * through the Jackson constructor and exposed by getters whose derived JSON names match the
 * creator keys.
 */
package com.amazon.kso.blackbird.service.events.ads;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ViewabilityReportEvent extends BaseEvent {
    /**
     * These keys must equal the names Jackson derives from the getters below, or serialized output
     * would not feed back into the constructor.
     */
    private static final String PROP_VIEWABILITY_TYPE = "viewabilityType";
    private static final String PROP_PERCENTAGE = "percentage";
    private static final String PROP_DURATION = "duration";

    private final ViewabilityType viewabilityType;
    /**
     * Stored as given; no range is checked here.
     */
    private final float percentage;
    private final long duration;

    /**
     * Each argument is bound by its property name, so JSON field order does not matter.
     */
    @JsonCreator
    public ViewabilityReportEvent(
        @JsonProperty("ad") BlackbirdAd ad,
        @JsonProperty(PROP_VIEWABILITY_TYPE) ViewabilityType viewabilityType,
        @JsonProperty(PROP_PERCENTAGE) float percentage,
        @JsonProperty(PROP_DURATION) long duration) {
        super(ad);
        this.viewabilityType = viewabilityType;
        this.percentage = percentage;
        this.duration = duration;
    }

    public ViewabilityType getViewabilityType() {
        return viewabilityType;
    }

    public float getPercentage() {
        return percentage;
    }

    public long getDuration() {
        return duration;
    }
}
