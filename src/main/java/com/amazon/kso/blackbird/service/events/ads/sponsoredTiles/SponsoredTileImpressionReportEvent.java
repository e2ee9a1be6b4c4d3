package com.amazon.kso.blackbird.service.events.ads.sponsoredTiles;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The event representing the sponsored tile impression report event.
 */
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class SponsoredTileImpressionReportEvent extends SponsoredTileBaseEvent {
    /**
     * Constructor
     *
     * @param adMetadata        the ad metadata.
     * @param tilePosition      the position of the sponsored tile.
     * @param rowName           the name of the ad row the tile belongs to.
     * @param rowPosition       the position of the ad row.
     */
    @JsonCreator
    public SponsoredTileImpressionReportEvent(
            @JsonProperty(PROP_AD_METADATA) String adMetadata,
            @JsonProperty(PROP_TILE_POSITION) int tilePosition,
            @JsonProperty(PROP_ROW_NAME) String rowName,
            @JsonProperty(PROP_ROW_POSITION) int rowPosition
    ) {
        // The argument order is reshuffled here as in the other tile events. @Keep stops code
        // shrinking from stripping or renaming this class and constructor, which Jackson needs in
        // order to find the @JsonCreator by reflection.
        super(rowName, rowPosition, tilePosition, adMetadata);
    }
}
