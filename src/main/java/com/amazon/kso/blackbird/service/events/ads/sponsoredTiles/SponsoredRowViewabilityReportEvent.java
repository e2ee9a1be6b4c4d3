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
 * The event representing the sponsored row viewability percentage.
 */
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class SponsoredRowViewabilityReportEvent extends SponsoredTileBaseEvent {
    /**
     * These keys are private, so the tile viewability event declares its own copies. Changing one
     * here alters the JSON names for this class only.
     */
    private static final String PROP_VIEWABILITY_TYPE = "viewabilityType";
    private static final String PROP_PERCENTAGE = "percentage";
    private static final String PROP_DURATION = "duration";

    private final ViewabilityType viewabilityType;
    private final float percentage;
    private final long duration;

    /**
     * Constructor
     *
     * @param rowName           the name of the ad row where the viewability happened.
     * @param rowPosition       the position of the ad row.
     * @param viewabilityType   the type of viewability.
     * @param percentage        the row viewability percentage reported.
     * @param duration          the duration of the viewability report.
     */
    @JsonCreator
    public SponsoredRowViewabilityReportEvent(
            @JsonProperty(PROP_ROW_NAME) String rowName,
            @JsonProperty(PROP_ROW_POSITION) int rowPosition,
            @JsonProperty(PROP_VIEWABILITY_TYPE) ViewabilityType viewabilityType,
            @JsonProperty(PROP_PERCENTAGE) float percentage,
            @JsonProperty(PROP_DURATION) long duration
    ) {
        // A row viewability report has no tile, so tilePosition stays -1 and adMetadata stays
        // null. Percentage is stored as given, with no range check.
        super(rowName, rowPosition);

        this.viewabilityType = viewabilityType;
        this.percentage = percentage;
        this.duration = duration;
    }

}
