package com.amazon.kso.blackbird.service.events.ads.sponsoredTiles;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The event representing the sponsored row impression report event.
 */
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class SponsoredRowImpressionReportEvent extends SponsoredTileBaseEvent {
    /**
     * Constructor
     *
     * @param rowName     the name of the ad row where the impressions happened.
     * @param rowPosition the position of the ad row.
     */
    @JsonCreator
    public SponsoredRowImpressionReportEvent(
            @JsonProperty(PROP_ROW_NAME) String rowName,
            @JsonProperty(PROP_ROW_POSITION) int rowPosition
    ) {
        // Uses the row-only base constructor, so getTilePosition() returns -1 and getAdMetadata()
        // returns null. If those keys appear in incoming JSON, ignoreUnknown drops them.
        super(rowName, rowPosition);
    }
}
