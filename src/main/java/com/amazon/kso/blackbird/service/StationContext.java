/*
 * Holds one string, enhancedAmazonId, that Jackson fills through the annotated constructor while
 * ignoring unknown JSON fields; Lombok supplies accessors, equals, hashCode and toString that
 * include the base class's fields.
 */
package com.amazon.kso.blackbird.service;

import android.os.Parcelable;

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
@JsonIgnoreProperties(ignoreUnknown = true)
@Setter
@Keep
public class StationContext extends BlackbirdCommonBase {

    private static final String PROP_ENHANCED_AMAZON_ID = "enhancedAmazonId";

    private String enhancedAmazonId;

    @JsonCreator
    public StationContext(@JsonProperty(PROP_ENHANCED_AMAZON_ID) String enhancedAmazonId) {
        this.enhancedAmazonId = enhancedAmazonId;
    }

    /**
     * IBlackbirdService reads station lists with this CREATOR in setEpgContext and getEpgAds.
     */
    public static final Parcelable.Creator<StationContext> CREATOR = getCreator(StationContext.class);
}
