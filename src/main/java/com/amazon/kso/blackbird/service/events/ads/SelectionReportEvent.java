/*
 * Report event holding an ad, a selected flag and a selection duration; Jackson fills all three
 * through the constructor, and the getters expose them under the same JSON names for
 * serialization.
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
public class SelectionReportEvent extends BaseEvent {
    /**
     * One constant serves both the constructor and the getter, keeping the read and write names
     * equal.
     */
    private static final String PROP_IS_SELECTED = "isSelected";
    private static final String PROP_SELECTION_DURATION = "selectionDuration";

    private final boolean isSelected;
    private final long selectionDuration;

    @JsonCreator
    public SelectionReportEvent(
        @JsonProperty("ad") BlackbirdAd ad,
        @JsonProperty(PROP_IS_SELECTED) boolean isSelected,
        @JsonProperty(PROP_SELECTION_DURATION) long selectionDuration) {
        super(ad);
        this.isSelected = isSelected;
        this.selectionDuration = selectionDuration;
    }

    /**
     * Keeps the written name as isSelected; the is-prefixed getter alone would yield selected.
     */
    @JsonProperty(PROP_IS_SELECTED)
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Jackson derives selectionDuration from this getter's name, matching the constructor key.
     */
    public long getSelectionDuration() {
        return selectionDuration;
    }
}
