/*
 * Abstract, immutable model for a guide ad. The constructor hands the fields shared by all ads to
 * BlackbirdAd and keeps the guide fields itself. Lombok @Data generates getters for the final
 * fields, and the callSuper settings make equals, hashCode and toString include the parent's
 * fields. Unknown JSON keys are ignored when it is read.
 */
package com.amazon.kso.blackbird.service.ads;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.miniDetails.AdMiniDetails;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Base of the ads shown in the program guide: the image ad fields, the position in the guide, the
 * guide's event-tracking URL and optional mini details.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public abstract class EpgAd extends BlackbirdAd {

    private final String accessibilityText;
    private final String imageUrl;
    private final String intentUrl;
    /**
     * Slot of the ad in the guide. Being a primitive, it is 0 when nothing is given.
     */
    private final int position;
    private final String epgEventTrackingUrl;
    /**
     * Its concrete class is chosen by the "type" property declared on AdMiniDetails.
     */
    private final AdMiniDetails miniDetails;

    protected EpgAd(String placementName,
                    AdRole adRole,
                    long ttlMinutes,
                    long expirationTime,
                    String accessibilityText,
                    String imageUrl,
                    String intentUrl,
                    String adId,
                    String adVersion,
                    String creativeId,
                    String clickTrackingUrl,
                    String impressionUrl,
                    String additionalAviaryMetadataJsonString,
                    String additionalBlackbirdMetadataJsonString,
                    int position,
                    String epgEventTrackingUrl,
                    AdMiniDetails miniDetails) {
        // The parent takes the shared fields in its own order, which is not the order of this
        // constructor's parameters: the guide fields here sit between and after them. A subclass
        // must therefore pass its arguments by this constructor's order.
        super(placementName, adRole, ttlMinutes, expirationTime, adId, adVersion, creativeId, clickTrackingUrl,
                impressionUrl, additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString);
        this.accessibilityText = accessibilityText;
        this.imageUrl = imageUrl;
        this.intentUrl = intentUrl;
        this.position = position;
        this.epgEventTrackingUrl = epgEventTrackingUrl;
        this.miniDetails = miniDetails;
    }
}
