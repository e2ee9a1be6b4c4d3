/*
 * Report event pairing an ad with a checked flag; Jackson reads both through the constructor, and
 * the getter writes the flag back under the same JSON name so the event round-trips.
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
public class CheckedReportEvent extends BaseEvent {
    private static final String PROP_IS_CHECKED = "isChecked";

    private final boolean isChecked;

    @JsonCreator
    public CheckedReportEvent(
        @JsonProperty("ad") BlackbirdAd ad,
        @JsonProperty(PROP_IS_CHECKED) boolean isChecked) {
        super(ad);
        this.isChecked = isChecked;
    }

    /**
     * Without this, Jackson would name the property checked from the is-prefixed getter while the
     * constructor reads isChecked.
     */
    @JsonProperty(PROP_IS_CHECKED)
    public boolean isChecked() {
        return isChecked;
    }
}
