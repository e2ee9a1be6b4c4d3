package com.amazon.kso.blackbird.service.events.ads.sponsoredTiles;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The event representing the sponsored tile click report event.
 */
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class SponsoredTileClickReportEvent extends SponsoredTileBaseEvent {
    /**
     * Constructor
     *
     * @param adMetadata        the ad metadata.
     * @param tilePosition      the position of the sponsored tile.
     * @param rowName           the name of the ad row the tile belongs to.
     * @param rowPosition       the position of the ad row.
     */
    @JsonCreator
    public SponsoredTileClickReportEvent(
            @JsonProperty(PROP_AD_METADATA) String adMetadata,
            @JsonProperty(PROP_TILE_POSITION) int tilePosition,
            @JsonProperty(PROP_ROW_NAME) String rowName,
            @JsonProperty(PROP_ROW_POSITION) int rowPosition
    ) {
        // The parameters arrive as adMetadata, tilePosition, rowName, rowPosition, but the base
        // takes rowName, rowPosition, tilePosition, adMetadata. With Jackson defaults, a missing
        // tilePosition in JSON becomes 0, not -1.
        super(rowName, rowPosition, tilePosition, adMetadata);
    }
}
