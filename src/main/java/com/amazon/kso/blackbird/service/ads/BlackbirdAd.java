/*
 * Abstract base for the ad models below, holding the fields they share and letting Jackson choose
 * the concrete class from a JSON "type" property. Subclasses pass the shared values up through the
 * protected constructor, which fixes an absolute expiration time at construction. Most fields are
 * final with Lombok getters; only the Blackbird metadata string and the cache id have setters for
 * later changes. Equality, hashing and string output also include the parent class's fields.
 */
package com.amazon.kso.blackbird.service.ads;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.BlackbirdCommonLegacyBase;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.concurrent.TimeUnit;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
@JsonSubTypes({
        // Each "type" value maps to one of these classes; when the property is missing,
        // defaultImpl falls back to StaticImageAd, so launcher ads need no type.
        @JsonSubTypes.Type(name = "LauncherAd", value = StaticImageAd.class),
        @JsonSubTypes.Type(name = "InlineAd", value = InlineAd.class),
        @JsonSubTypes.Type(name = "FeaturedRotatorAd", value = FeaturedRotatorAd.class),
        @JsonSubTypes.Type(name = "TileAd", value = TileAd.class),
        @JsonSubTypes.Type(name = "StaticEpgAd", value = StaticEpgAd.class),
        @JsonSubTypes.Type(name = "DynamicEpgAd", value = DynamicEpgAd.class),
        @JsonSubTypes.Type(name = "ScreensaverAd", value = ScreensaverAd.class),
})
@JsonTypeInfo(defaultImpl = StaticImageAd.class, include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
public abstract class BlackbirdAd extends BlackbirdCommonLegacyBase {
    // Android looks up a static CREATOR field to rebuild parceled objects; this one is built by
    // the parent's getCreator for this type.
    public static final Parcelable.Creator<BlackbirdAd> CREATOR = getCreator(BlackbirdAd.class);

    protected static final String PROP_PLACEMENT_NAME = "placementName";
    protected static final String PROP_AD_ROLE = "adRole";
    protected static final String PROP_TTL_MINUTES = "ttlMinutes";
    protected static final String PROP_EXP_TIME = "expTime";
    protected static final String PROP_CREATIVE_ID = "creativeId";
    protected static final String PROP_CLICK_TRACKING_URL = "clickTrackingUrl";
    protected static final String PROP_AD_ID = "adId";
    protected static final String PROP_AD_VERSION = "adVersion";
    protected static final String PROP_IMPRESSION_URL = "impressionUrl";
    protected static final String PROP_ADDITIONAL_AVIARY_METADATA_STRING = "additionalAviaryMetadataJsonString";
    protected static final String PROP_ADDITIONAL_BLACKBIRD_METADATA_STRING = "additionalBlackbirdMetadataJsonString";
    protected static final String PROP_AD_CACHE_ID = "adCacheID";

    private final String placementName;
    private final AdRole adRole;
    private final long ttlMinutes;
    private final long expirationTime;
    private final String adId;
    private final String adVersion;
    private final String creativeId;
    @ToString.Exclude
    private final String clickTrackingUrl;
    private final String impressionUrl;
    private final String additionalAviaryMetadataJsonString;

    @Setter
    private String additionalBlackbirdMetadataJsonString;

    // Starts at -1 and changes only through its setter; JSON uses the key adCacheID.
    @JsonProperty(PROP_AD_CACHE_ID)
    @Setter
    private long cacheId = -1L;

    protected BlackbirdAd(String placementName,
                          AdRole adRole,
                          long ttlMinutes,
                          long expirationTime,
                          String adId,
                          String adVersion,
                          String creativeId,
                          String clickTrackingUrl,
                          String impressionUrl,
                          String additionalAviaryMetadataJsonString,
                          String additionalBlackbirdMetadataJsonString) {
        this.placementName = placementName;
        this.adRole = adRole;
        this.ttlMinutes = ttlMinutes;
        this.adId = adId;
        this.adVersion = adVersion;
        this.creativeId = creativeId;
        this.clickTrackingUrl = clickTrackingUrl;
        this.impressionUrl = impressionUrl;
        this.additionalAviaryMetadataJsonString = additionalAviaryMetadataJsonString;
        this.additionalBlackbirdMetadataJsonString = additionalBlackbirdMetadataJsonString;
        // Without an explicit expiration time, derive it from the TTL
        if (expirationTime <= 0) {
            // For example, ttlMinutes 30 with expirationTime 0 gives now plus 1,800,000 ms; a TTL
            // of 0 makes the ad due at the moment it is created.
            this.expirationTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(ttlMinutes);
        } else {
            this.expirationTime = expirationTime;
        }
    }

    // Written under expTime, the same key the subclass constructors read into expirationTime, so a
    // serialized ad comes back with its fixed expiry instead of recomputing it from the TTL.
    @JsonProperty(PROP_EXP_TIME)
    public long getExpirationTime() {
        return expirationTime;
    }

    // Compares only adId, adVersion and creativeId through null-tolerant TextUtils.equals.
    // Placement, role, timing and URLs are ignored, so two ads with the same creative but
    // different expiry count as equal here even though equals would not.
    public boolean isCreativelyEqual(BlackbirdAd otherAd){
        if(this == otherAd) return true;
        if(otherAd == null) return false;

        return TextUtils.equals(adId,otherAd.adId) &&
                TextUtils.equals(adVersion,otherAd.adVersion) &&
                TextUtils.equals(creativeId,otherAd.creativeId);
    }

    // Defaults to false; FeaturedRotatorAd and InlineAd override it to return true.
    public boolean isCreativeVariantEnabled(){
        return false;
    }
}
