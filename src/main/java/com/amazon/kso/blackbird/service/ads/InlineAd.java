/*
 * Models an inline ad that adds a header string and custom mini-details to a static image ad.
 * Jackson builds it through the annotated constructor, which passes the shared fields to
 * StaticImageAd and stores the two extras as final fields with generated getters, so they cannot
 * change after parsing. Creative variants are reported as enabled.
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

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class InlineAd extends StaticImageAd {

    /**
     * Keys for the two added fields; they are protected so subclasses can bind the same names.
     */
    protected static final String PROP_MINI_DETAILS = "miniDetails";
    protected static final String PROP_HEADER = "header";

    private final CustomAdMiniDetails miniDetails;
    private final String header;

    /**
     * Missing miniDetails or header keys leave those fields null. The remaining keys behave as in
     * BlackbirdAd, including TTL-based expiry when expTime is absent or not positive.
     */
    @JsonCreator
    public InlineAd(@JsonProperty(PROP_PLACEMENT_NAME) String placementName,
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
                    @JsonProperty(PROP_MINI_DETAILS) CustomAdMiniDetails miniDetails,
                    @JsonProperty(PROP_HEADER) String header) {
        // Arguments follow the parent constructor's positional order; miniDetails and header are
        // not forwarded.
        super(placementName, adRole, ttlMinutes, expirationTime, accessibilityText, imageUrl, intentUrl, adId, adVersion, creativeId,
                clickTrackingUrl, impressionUrl, additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString);
        this.miniDetails = miniDetails;
        this.header = header;
    }

    /**
     * Returns true like FeaturedRotatorAd, overriding the false default in BlackbirdAd.
     */
    @Override
    public boolean isCreativeVariantEnabled() {
        return true;
    }
}
