package com.amazon.kso.blackbird.service.events.ads.sponsoredTiles;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The event representing the sponsored tile selection end report event.
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class SponsoredTileSelectionEndReportEvent extends SponsoredTileBaseEvent {
    /**
     * This key is protected, unlike the viewability keys, so subclasses can bind the same JSON
     * name.
     */
    protected static final String PROP_SELECTION_DURATION = "selectionDuration";

    private long selectionDuration;

    /**
     * Constructor
     *
     * @param adMetadata        the ad metadata.
     * @param tilePosition      the position of the sponsored tile.
     * @param selectionDuration the duration of the tile selection.
     * @param rowName           the name of the ad row the tile belongs to.
     * @param rowPosition       the position of the ad row.
     */
    @JsonCreator
    public SponsoredTileSelectionEndReportEvent(
            @JsonProperty(PROP_AD_METADATA) String adMetadata,
            @JsonProperty(PROP_TILE_POSITION) int tilePosition,
            @JsonProperty(PROP_SELECTION_DURATION) long selectionDuration,
            @JsonProperty(PROP_ROW_NAME) String rowName,
            @JsonProperty(PROP_ROW_POSITION) int rowPosition
    ) {
        super(rowName, rowPosition, tilePosition, adMetadata);

        this.selectionDuration = selectionDuration;
    }

}
