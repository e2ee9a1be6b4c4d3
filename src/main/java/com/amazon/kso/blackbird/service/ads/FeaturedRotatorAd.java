/*
 * Models a rotator ad that extends the static image ad with a video URL and a logo URL. Jackson
 * fills it through the annotated constructor, which hands the shared image and tracking fields to
 * StaticImageAd and keeps the two URLs here. Creative variants are reported as enabled.
 */
package com.amazon.kso.blackbird.service.ads;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeaturedRotatorAd extends StaticImageAd {

    protected static final String PROP_VIDEO_URL = "videoUrl";
    protected static final String PROP_LOGO_URL = "logoUrl";

    private final String videoUrl;

    /**
     * Unlike videoUrl, the logo URL can be replaced after construction through its setter.
     */
    @Setter
    private String logoUrl;

    /**
     * videoUrl and logoUrl sit between intentUrl and adId in the parameter list, but for JSON only
     * the key names matter, not their position.
     */
    @JsonCreator
    public FeaturedRotatorAd(@JsonProperty(PROP_PLACEMENT_NAME) String placementName,
                             @JsonProperty(PROP_AD_ROLE) AdRole adRole,
                             @JsonProperty(PROP_TTL_MINUTES) long ttlMinutes,
                             @JsonProperty(PROP_EXP_TIME) long expirationTime,
                             @JsonProperty("accessibilityText") String accessibilityText,
                             @JsonProperty("imageUrl") String imageUrl,
                             @JsonProperty("intentUrl") String intentUrl,
                             @JsonProperty(PROP_VIDEO_URL) String videoUrl,
                             @JsonProperty(PROP_LOGO_URL) String logoUrl,
                             @JsonProperty(PROP_AD_ID) String adId,
                             @JsonProperty(PROP_AD_VERSION) String adVersion,
                             @JsonProperty(PROP_CREATIVE_ID) String creativeId,
                             @JsonProperty(PROP_CLICK_TRACKING_URL) String clickTrackingUrl,
                             @JsonProperty(PROP_IMPRESSION_URL) String impressionUrl,
                             @JsonProperty(PROP_ADDITIONAL_AVIARY_METADATA_STRING) String additionalAviaryMetadataJsonString,
                             @JsonProperty(PROP_ADDITIONAL_BLACKBIRD_METADATA_STRING) String additionalBlackbirdMetadataJsonString) {

        // Forwards fourteen values in the parent constructor's order, leaving out the two URLs
        // that are kept in this class.
        super(placementName, adRole, ttlMinutes, expirationTime, accessibilityText, imageUrl, intentUrl, adId, adVersion, creativeId, clickTrackingUrl, impressionUrl, additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString);
        this.videoUrl = videoUrl;
        this.logoUrl = logoUrl;
    }

    /**
     * Overrides BlackbirdAd's false default, so code that checks this flag treats rotator ads as
     * having creative variants.
     */
    @Override
    public boolean isCreativeVariantEnabled() {
        return true;
    }
}
