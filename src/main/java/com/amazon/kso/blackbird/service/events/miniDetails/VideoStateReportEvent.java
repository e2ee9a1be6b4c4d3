/*
 * Describes a playback state report for an ad's video. Jackson builds it from "ad", "state",
 * "currentPosition" and "totalDuration", passes the ad to BaseEvent and ignores unknown fields,
 * while State decides the strings used for the state.
 */
package com.amazon.kso.blackbird.service.events.miniDetails;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Keep
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoStateReportEvent extends BaseEvent {

    private static final String PROP_STATE = "state";
    private static final String PROP_CURRENT_POSITION = "currentPosition";
    private static final String PROP_TOTAL_DURATION = "totalDuration";

    private final State state;

    private final long currentPosition;

    private final long totalDuration;

    /**
     * Position and duration are plain longs with no range checks; if the JSON omits them,
     * Jackson's defaults leave them at 0.
     */
    @JsonCreator
    public VideoStateReportEvent(@JsonProperty("ad") BlackbirdAd ad,
                                 @JsonProperty(PROP_STATE) State state,
                                 @JsonProperty(PROP_CURRENT_POSITION) long currentPosition,
                                 @JsonProperty(PROP_TOTAL_DURATION) long totalDuration) {
        super(ad);

        this.state = state;
        this.currentPosition = currentPosition;
        this.totalDuration = totalDuration;
    }

    /**
     * Each constant carries its lowercase wire name, so PAUSE is written as "pause". Renaming a
     * constant leaves the JSON unchanged, but editing its string changes it.
     */
    public enum State {
        PREPARING("preparing"),
        PREPARED("prepared"),
        START("start"),
        STOP("stop"),
        PAUSE("pause"),
        RESUME("resume"),
        COMPLETE("complete"),
        REPLAY("replay");

        private final String value;

        State(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return this.value;
        }
    }
}
