/*
 * Immutable data model for a screensaver ad that Jackson builds from JSON through the annotated
 * constructor. The constructor forwards eleven values common to ads to BlackbirdAd: placement,
 * role, lifetime, expiry, identifiers, tracking URLs and metadata strings. It keeps ten display
 * fields itself: texts, image URLs, a click intent URL, a call to action, a hint phrase and a
 * trailer URL. Lombok generates the remaining getters, plus equals, hashCode and toString that
 * include superclass state.
 */
package com.amazon.kso.blackbird.service.ads;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * JSON keys with no matching constructor parameter are skipped instead of failing deserialization,
 * so extra keys in a payload do not break parsing. Under Jackson's defaults, a parameter whose key
 * is absent arrives as null for strings and 0 for the longs.
 */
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
public class ScreensaverAd extends BlackbirdAd {
    protected static final String PROP_CALL_TO_ACTION = "callToAction";
    protected static final String PROP_ALEXA_HINT_PHRASE = "alexaHintPhrase";
    protected static final String PROP_TRAILER_URL = "trailerUrl";
    protected static final String PROP_ACCESSIBILITY_TEXT = "accessibilityText";
    protected static final String PROP_CONTENT_PROVIDER_STYLED_TEXT = "contentProviderStyledText";
    protected static final String PROP_CONTENT_PROVIDER_IMAGE_URL = "contentProviderImageUrl";
    protected static final String PROP_CONTENT_TITLE_STYLED_TEXT = "contentTitleStyledText";
    protected static final String PROP_CONTENT_TITLE_IMAGE_URL = "contentTitleImageUrl";
    protected static final String PROP_IMAGE_URL = "imageUrl";
    protected static final String PROP_INTENT_URL = "intentUrl";
    private final String accessibilityText;
    private final String imageUrl;
    /**
     * Stored under a different name from its JSON key intentUrl; the constructor and the getter
     * below map between the two.
     */
    private final String clickIntentUrl;
    private final String contentProviderStyledText;
    private final String contentProviderImageUrl;
    private final String contentTitleStyledText;
    private final String contentTitleImageUrl;
    private final String callToAction;
    private final String alexaHintPhrase;
    private final String trailerUrl;

    /**
     * Written by hand so the annotation can rename the serialized property. Without it, Jackson
     * would emit clickIntentUrl, which the constructor does not read back, so the URL would come
     * back null after serializing and parsing again.
     */
    @JsonProperty("intentUrl")
    public String getClickIntentUrl() {
        return this.clickIntentUrl;
    }

    @JsonCreator
    public ScreensaverAd(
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
            @JsonProperty("contentProviderStyledText") String contentProviderStyledText,
            @JsonProperty("contentProviderImageUrl") String contentProviderImageUrl,
            @JsonProperty("contentTitleStyledText") String contentTitleStyledText,
            @JsonProperty("contentTitleImageUrl") String contentTitleImageUrl,
            @JsonProperty("callToAction") String callToAction,
            @JsonProperty("trailerUrl") String trailerUrl,
            @JsonProperty("alexaHintPhrase") String alexaHintPhrase,
            @JsonProperty("additionalAviaryMetadataJsonString") String additionalAviaryMetadataJsonString,
            @JsonProperty("additionalBlackbirdMetadataJsonString") String additionalBlackbirdMetadataJsonString) {
        // accessibilityText, imageUrl and intentUrl are not passed to the superclass; they are
        // kept only in this class.
        super(placementName, adRole, ttlMinutes, expTime, adId, adVersion, creativeId, clickTrackingUrl, impressionUrl, additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString);
        this.accessibilityText = accessibilityText;
        this.imageUrl = imageUrl;
        this.clickIntentUrl = intentUrl;
        this.contentProviderStyledText = contentProviderStyledText;
        this.contentProviderImageUrl = contentProviderImageUrl;
        this.contentTitleStyledText = contentTitleStyledText;
        this.contentTitleImageUrl = contentTitleImageUrl;
        this.callToAction = callToAction;
        this.alexaHintPhrase = alexaHintPhrase;
        this.trailerUrl = trailerUrl;
    }
}
