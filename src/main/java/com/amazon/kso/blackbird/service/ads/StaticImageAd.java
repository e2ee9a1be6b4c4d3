/*
 * Data model for an ad shown as a single image with accessibility text and a click intent URL.
 * Jackson builds it through the annotated constructor, which passes the eleven common ad values to
 * BlackbirdAd and keeps the three image fields here. Lombok generates the accessors, equals,
 * hashCode and toString.
 */
package com.amazon.kso.blackbird.service.ads;

import androidx.annotation.Keep;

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
public class StaticImageAd extends BlackbirdAd {
    protected static final String PROP_ACCESSIBILITY_TEXT = "accessibilityText";
    protected static final String PROP_IMAGE_URL = "imageUrl";
    protected static final String PROP_INTENT_URL = "intentUrl";
    private final String accessibilityText;
    private String imageUrl;
    private final String clickIntentUrl;

    /**
     * Maps the internal name clickIntentUrl back to the JSON key intentUrl, so serialized output
     * can be parsed again by the constructor.
     */
    @JsonProperty("intentUrl")
    public String getClickIntentUrl() {
        return this.clickIntentUrl;
    }

    @JsonCreator
    public StaticImageAd(
            @JsonProperty("placementName") String placementName,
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
            @JsonProperty("additionalBlackbirdMetadataJsonString") String additionalBlackbirdMetadataJsonString) {
        super(placementName, adRole, ttlMinutes, expTime, adId, adVersion, creativeId, clickTrackingUrl, impressionUrl, additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString);
        this.accessibilityText = accessibilityText;
        this.imageUrl = imageUrl;
        this.clickIntentUrl = intentUrl;
    }
}
