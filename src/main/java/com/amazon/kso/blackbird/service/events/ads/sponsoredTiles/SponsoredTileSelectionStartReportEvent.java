package com.amazon.kso.blackbird.service.events.ads.sponsoredTiles;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The event representing the sponsored tile selection start report event.
 */
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class SponsoredTileSelectionStartReportEvent extends SponsoredTileBaseEvent {
    /**
     * Constructor
     *
     * @param adMetadata        the ad metadata.
     * @param tilePosition      the position of the sponsored tile.
     * @param rowName           the name of the ad row the tile belongs to.
     * @param rowPosition       the position of the ad row.
     */
    @JsonCreator
    public SponsoredTileSelectionStartReportEvent(
            @JsonProperty(SponsoredTileBaseEvent.PROP_AD_METADATA) String adMetadata,
            @JsonProperty(SponsoredTileBaseEvent.PROP_TILE_POSITION) int tilePosition,
            @JsonProperty(SponsoredTileBaseEvent.PROP_ROW_NAME) String rowName,
            @JsonProperty(SponsoredTileBaseEvent.PROP_ROW_POSITION) int rowPosition
    ) {
        // The keys are qualified with SponsoredTileBaseEvent here but are the same constants the
        // other tile events use unqualified, so the JSON shape matches the click and impression
        // events. Under Jackson defaults, absent int properties become 0.
        super(rowName, rowPosition, tilePosition, adMetadata);
    }
}
