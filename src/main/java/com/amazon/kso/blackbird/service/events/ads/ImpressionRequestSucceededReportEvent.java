/*
 * Report event carrying one ad and nothing else; like the other single-ad events, it only forwards
 * the deserialized ad to BaseEvent.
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

/**
 * Because callSuper is set, equality and toString rely entirely on BaseEvent's state.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ImpressionRequestSucceededReportEvent extends BaseEvent {
    @JsonCreator
    public ImpressionRequestSucceededReportEvent(@JsonProperty("ad") BlackbirdAd ad) {
        super(ad);
    }
}
