package com.amazon.kso.blackbird.service.events.ads.sponsoredTiles;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The event representing the sponsored tile base.
 */
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public abstract class SponsoredTileBaseEvent extends BaseEvent {
    protected static final String PROP_ROW_NAME = "rowName";
    protected static final String PROP_ROW_POSITION = "rowPosition";
    protected static final String PROP_TILE_POSITION = "tilePosition";
    protected static final String PROP_AD_METADATA = "adMetadata";
    
    private final String rowName;
    private final int rowPosition;
    private final int tilePosition;
    private final String adMetadata;

    /**
     * Constructor
     *
     * @param rowName           the name of the ad row the tile belongs to.
     * @param rowPosition       the position of the ad row.
     */
    public SponsoredTileBaseEvent(
            String rowName,
            int rowPosition
    ) {
        // Both constructors pass null to BaseEvent. Here -1 marks an event that concerns a whole
        // row rather than one tile.
        super(null);
        this.rowName = rowName;
        this.rowPosition = rowPosition;
        this.tilePosition = -1;
        this.adMetadata = null;
    }

    /**
     * Constructor
     *
     * @param rowName           the name of the ad row the tile belongs to.
     * @param rowPosition       the position of the ad row.
     * @param tilePosition      the position of the sponsored tile.
     * @param adMetadata        the ad metadata.
     */
    public SponsoredTileBaseEvent(
            String rowName,
            int rowPosition,
            int tilePosition,
            String adMetadata
    ) {
        super(null);
        this.rowName = rowName;
        this.rowPosition = rowPosition;
        this.tilePosition = tilePosition;
        this.adMetadata = adMetadata;
    }
}
