/*
 * Data model for a tile-shaped inline ad that adds an adult flag, star rating, review count, tile
 * position and default-ad flag to InlineAd. Jackson builds it through the annotated constructor,
 * which forwards sixteen values to InlineAd, including mini details and header, and stores the
 * five tile values here. The hand-written accessors fix the JSON names, and the class reports
 * creative variants as disabled for every tile.
 */
package com.amazon.kso.blackbird.service.ads;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.miniDetails.CustomAdMiniDetails;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
@Data
@EqualsAndHashCode(
        callSuper = true
)
@ToString(
        callSuper = true
)
@Keep
public class TileAd extends InlineAd {
    private static final String PROP_IS_ADULT = "isAdult";
    private static final String PROP_STARS = "stars";
    private static final String PROP_REVIEW_COUNT = "reviewCount";
    private static final String PROP_TILE_POSITION = "tilePosition";
    private static final String PROP_IS_DEFAULT_AD = "isDefaultAd";
    /**
     * These are primitives, so under Jackson's defaults an absent key gives false, 0.0f or 0
     * rather than null. For example, an ad without review data reads as stars 0.0 and reviewCount
     * 0.
     */
    private final boolean isAdult;
    private final float stars;
    private final int reviewCount;
    private final int tilePosition;
    private final boolean isDefaultAd;

    @JsonCreator
    public TileAd(@JsonProperty("placementName") String placementName,
                  @JsonProperty("adRole") AdRole adRole,
                  @JsonProperty("ttlMinutes") long ttlMinutes,
                  @JsonProperty("expTime") long expTime,
                  @JsonProperty("accessibilityText") String accessibilityText,
                  @JsonProperty("imageUrl") String imageUrl,
                  @JsonProperty("intentUrl") String intentUrl,
                  @JsonProperty("adId") String adId,
                  @JsonProperty("adVersion") String adVersion,
                  @JsonProperty("creativeId") String creativeId,
                  @JsonProperty("clickTrackingUrl") String clickTrackingUrl,
                  @JsonProperty("impressionUrl") String impressionUrl,
                  @JsonProperty("additionalAviaryMetadataJsonString") String additionalAviaryMetadataJsonString,
                  @JsonProperty("additionalBlackbirdMetadataJsonString") String additionalBlackbirdMetadataJsonString,
                  @JsonProperty("miniDetails") CustomAdMiniDetails customAdMiniDetails,
                  @JsonProperty("header") String header,
                  @JsonProperty(PROP_IS_ADULT) boolean isAdult,
                  @JsonProperty(PROP_STARS) float stars,
                  @JsonProperty(PROP_REVIEW_COUNT) int reviewCount,
                  @JsonProperty(PROP_TILE_POSITION) int tilePosition,
                  @JsonProperty(PROP_IS_DEFAULT_AD) boolean isDefaultAd) {
        super(placementName, adRole, ttlMinutes, expTime, accessibilityText, imageUrl, intentUrl, adId, adVersion, creativeId, clickTrackingUrl,
                impressionUrl, additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString, customAdMiniDetails, header);
        this.isAdult = isAdult;
        this.stars = stars;
        this.reviewCount = reviewCount;
        this.tilePosition = tilePosition;
        this.isDefaultAd = isDefaultAd;
    }

    /**
     * The annotation keeps the serialized key isAdult. By bean naming, Jackson would otherwise
     * derive the name adult from isAdult(), and the constructor does not read that key.
     */
    @JsonProperty(PROP_IS_ADULT)
    public boolean isAdult() {
        return this.isAdult;
    }

    public float getStars() {
        return this.stars;
    }

    public int getReviewCount() {
        return this.reviewCount;
    }

    public int getTilePosition() {
        return this.tilePosition;
    }

    /**
     * Same reason as isAdult(): without the annotation the property would be written as defaultAd
     * instead of isDefaultAd.
     */
    @JsonProperty(PROP_IS_DEFAULT_AD)
    public boolean isDefaultAd() {
        return this.isDefaultAd;
    }

    /**
     * Returns a fixed false, so every TileAd reports creative variants as disabled no matter what
     * its data holds.
     */
    @Override
    public boolean isCreativeVariantEnabled() {
        return false;
    }
}
