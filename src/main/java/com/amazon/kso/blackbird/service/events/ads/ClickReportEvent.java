/*
 * Click report event for a single ad, built by Jackson from the JSON ad property and holding no
 * state of its own beyond BaseEvent.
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
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ClickReportEvent extends BaseEvent {
    @JsonCreator
    public ClickReportEvent(@JsonProperty("ad") BlackbirdAd ad) {
        super(ad);
    }
}
