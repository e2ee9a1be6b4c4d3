/*
 * Data model for a static EPG ad that adds one unfocused image URL to what EpgAd already holds.
 * Jackson builds it through the annotated constructor, which forwards seventeen values to EpgAd,
 * including position, the EPG event tracking URL and mini details, and stores only
 * unfocusedImageUrl here. Lombok supplies its getter and superclass-aware equals, hashCode and
 * toString.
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
public class StaticEpgAd extends EpgAd {
    /**
     * Final and set only by the constructor. Lombok names its getter getUnfocusedImageUrl, so
     * Jackson writes it under the same key the constructor reads.
     */
    private final String unfocusedImageUrl;
    private static final String PROP_UNFOCUSED_IMAGE_URL = "unfocusedImageUrl";

    /**
     * Under Jackson's defaults, keys missing from the JSON arrive as null for object parameters
     * and as 0 for position, ttlMinutes and expTime; unknown keys are ignored because of the class
     * annotation.
     */
    @JsonCreator
    public StaticEpgAd(@JsonProperty("placementName") String placementName,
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
                       @JsonProperty("position") int position,
                       @JsonProperty("epgEventTrackingUrl") String epgEventTrackingUrl,
                       @JsonProperty("miniDetails") AdMiniDetails miniDetails,
                       @JsonProperty(PROP_UNFOCUSED_IMAGE_URL) String unfocusedImageUrl) {
        super(placementName, adRole, ttlMinutes, expTime, accessibilityText, imageUrl, intentUrl, adId, adVersion, creativeId, clickTrackingUrl, impressionUrl, additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString, position, epgEventTrackingUrl, miniDetails);
        this.unfocusedImageUrl = unfocusedImageUrl;
    }
}
