/*
 * Holds a list of station contexts and a channel position. Both are fixed at construction from
 * JSON and exposed through Lombok getters.
 */
package com.amazon.kso.blackbird.service.ads.adContexts;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.StationContext;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Keep
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EpgAdRequestContext extends AdRequestContext {
    private static final String PROP_STATION_CONTEXTS = "stationContexts";
    private static final String PROP_CHANNEL_POSITION = "channelPosition";

    @Getter
    private final List<StationContext> stationContexts;

    @Getter
    private final int channelPosition;

    @JsonCreator
    public EpgAdRequestContext(
            @JsonProperty(PROP_STATION_CONTEXTS)
            final List<StationContext> stationContexts,
            @JsonProperty(PROP_CHANNEL_POSITION)
            final int channelPosition) {
        this.stationContexts = stationContexts;
        this.channelPosition = channelPosition;
    }
}
