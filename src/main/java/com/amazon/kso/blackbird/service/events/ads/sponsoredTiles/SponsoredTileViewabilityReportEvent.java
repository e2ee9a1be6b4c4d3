package com.amazon.kso.blackbird.service.events.ads.sponsoredTiles;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.events.ads.ViewabilityType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The event representing the sponsored tile viewability report event.
 */
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class SponsoredTileViewabilityReportEvent extends SponsoredTileBaseEvent {
    /**
     * These are private duplicates of the row viewability keys. The two classes produce the same
     * JSON names only while these strings are kept identical.
     */
    private static final String PROP_VIEWABILITY_TYPE = "viewabilityType";
    private static final String PROP_PERCENTAGE = "percentage";
    private static final String PROP_DURATION = "duration";

    /**
     * viewabilityType is null when absent from the JSON. With Jackson's default settings, an
     * unrecognised enum name fails deserialization instead.
     */
    private final ViewabilityType viewabilityType;
    private final float percentage;
    private final long duration;

    /**
     * Constructor
     *
     * @param adMetadata        the ad metadata.
     * @param tilePosition      the position of the sponsored tile.
     * @param rowName           the name of the ad row the tile belongs to.
     * @param rowPosition       the position of the ad row.
     * @param viewabilityType   the type of viewability.
     * @param percentage        the tile viewability percentage reported.
     * @param duration          the duration of the viewability report.
     */
    @JsonCreator
    public SponsoredTileViewabilityReportEvent(
            @JsonProperty(SponsoredTileBaseEvent.PROP_AD_METADATA) String adMetadata,
            @JsonProperty(SponsoredTileBaseEvent.PROP_TILE_POSITION) int tilePosition,
            @JsonProperty(SponsoredTileBaseEvent.PROP_ROW_NAME) String rowName,
            @JsonProperty(SponsoredTileBaseEvent.PROP_ROW_POSITION) int rowPosition,
            @JsonProperty(PROP_VIEWABILITY_TYPE) ViewabilityType viewabilityType,
            @JsonProperty(PROP_PERCENTAGE) float percentage,
            @JsonProperty(PROP_DURATION) long duration
    ) {
        // Tile viewability carries tilePosition and adMetadata, unlike the row variant, which
        // leaves them at -1 and null. Percentage and duration are stored without range checks.
        super(rowName, rowPosition, tilePosition, adMetadata);

        this.viewabilityType = viewabilityType;
        this.percentage = percentage;
        this.duration = duration;
    }
}
