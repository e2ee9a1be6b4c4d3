/*
 * Fallback event for reports whose type name is missing or unrecognised, holding only the ad and a
 * free-form event name read from JSON.
 */
package com.amazon.kso.blackbird.service.events;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Keep
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericReportEvent extends BaseEvent {

    private static final String PROP_EVENT_NAME = "eventName";

    @Getter
    private final String eventName;

    /**
     * Reads the ad under the shared key and the name under eventName; an absent name leaves
     * eventName null.
     */
    @JsonCreator
    public GenericReportEvent(
            @JsonProperty(PROP_AD) BlackbirdAd ad,
            @JsonProperty(PROP_EVENT_NAME) String eventName
    ) {
        super(ad);
        this.eventName = eventName;
    }
}
