/*
 * Deserializes an EPG ad that carries its own title, subtitle and background color on top of the
 * fields EpgAd takes. Jackson builds it through the annotated constructor, which forwards each
 * inherited value to EpgAd and keeps the three text values as final fields with generated getters.
 */
package com.amazon.kso.blackbird.service.ads;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.miniDetails.AdMiniDetails;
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
public class DynamicEpgAd extends EpgAd {

    /**
     * JSON keys for the three fields added here; the inherited keys come from BlackbirdAd's
     * constants or are written inline.
     */
    private static final String PROP_TITLE_TEXT = "titleText";
    private static final String PROP_SUBTITLE_TEXT = "subtitleText";
    private static final String PROP_BACKGROUND_COLOR = "backgroundColor";

    private final String titleText;
    private final String subtitleText;
    private final String backgroundColor;

    /**
     * Jackson maps each JSON key to the matching parameter. Absent keys arrive as null, or as 0
     * for the long and int parameters, so a missing expTime makes BlackbirdAd derive the expiry
     * from ttlMinutes.
     */
    @JsonCreator
    public DynamicEpgAd(
            @JsonProperty(PROP_PLACEMENT_NAME) String placementName,
            @JsonProperty(PROP_AD_ROLE) AdRole adRole,
            @JsonProperty(PROP_TTL_MINUTES) long ttlMinutes,
            @JsonProperty(PROP_EXP_TIME) long expirationTime,
            @JsonProperty("accessibilityText") String accessibilityText,
            @JsonProperty("imageUrl") String imageUrl,
            @JsonProperty("intentUrl") String intentUrl,
            @JsonProperty(PROP_AD_ID) String adId,
            @JsonProperty(PROP_AD_VERSION) String adVersion,
            @JsonProperty(PROP_CREATIVE_ID) String creativeId,
            @JsonProperty(PROP_CLICK_TRACKING_URL) String clickTrackingUrl,
            @JsonProperty(PROP_IMPRESSION_URL) String impressionUrl,
            @JsonProperty(PROP_ADDITIONAL_AVIARY_METADATA_STRING) String additionalAviaryMetadataJsonString,
            @JsonProperty(PROP_ADDITIONAL_BLACKBIRD_METADATA_STRING) String additionalBlackbirdMetadataJsonString,
            @JsonProperty("position") int position,
            @JsonProperty("epgEventTrackingUrl") String epgEventTrackingUrl,
            @JsonProperty("miniDetails") AdMiniDetails miniDetails,
            @JsonProperty(PROP_TITLE_TEXT) String titleText,
            @JsonProperty(PROP_SUBTITLE_TEXT) String subtitleText,
            @JsonProperty(PROP_BACKGROUND_COLOR) String backgroundColor
    ) {
        // The order must follow EpgAd's constructor, since the arguments are positional and many
        // share the String type; a swap would still compile but would store values in the wrong
        // fields.
        super(placementName, adRole, ttlMinutes, expirationTime, accessibilityText, imageUrl, intentUrl, adId, adVersion, creativeId,
                clickTrackingUrl, impressionUrl, additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString, position, epgEventTrackingUrl, miniDetails);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.backgroundColor = backgroundColor;
    }
}
