/*
 * Carries one mini-detail dwell report for an ad. Jackson builds it from the JSON fields "ad",
 * "isDwellStarting" and "dwellDuration", skips unknown fields, and hands the ad to the BaseEvent
 * constructor.
 */
package com.amazon.kso.blackbird.service.events.miniDetails;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Keep
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MiniDetailReportEvent extends BaseEvent {

    private static final String PROP_IS_DWELL_STARTING = "isDwellStarting";
    private static final String PROP_DWELL_DURATION = "dwellDuration";

    private final boolean isDwellStarting;

    private final long dwellDuration;

    /**
     * If the JSON leaves out either flag or duration, Jackson's defaults leave the primitives at
     * false and 0.
     */
    @JsonCreator
    public MiniDetailReportEvent(@JsonProperty("ad") BlackbirdAd ad,
                                 @JsonProperty(PROP_IS_DWELL_STARTING) boolean isDwellStarting,
                                 @JsonProperty(PROP_DWELL_DURATION) long dwellDuration) {
        super(ad);
        this.isDwellStarting = isDwellStarting;
        this.dwellDuration = dwellDuration;
    }

    /**
     * Without this annotation Jackson would name the property of an "is" getter "dwellStarting",
     * and the output would not match the "isDwellStarting" name the constructor reads.
     */
    @JsonProperty(PROP_IS_DWELL_STARTING)
    public boolean isDwellStarting() {
        return isDwellStarting;
    }
}
