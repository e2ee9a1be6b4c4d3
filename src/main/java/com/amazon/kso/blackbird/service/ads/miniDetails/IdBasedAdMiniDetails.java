/*
 * Identifies an ad's mini details by a type and an ID instead of carrying content, with both
 * values bound from the JSON keys idType and id and unknown keys ignored.
 */
package com.amazon.kso.blackbird.service.ads.miniDetails;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString(callSuper = true)
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@EqualsAndHashCode(callSuper = true)
public class IdBasedAdMiniDetails extends AdMiniDetails {
    private static final String PROP_ID_TYPE = "idType";
    private static final String PROP_ID = "id";

    @Getter
    private final String idType;
    @Getter
    private final String id;

    /**
     * Either value is null when its key is absent, and both stay fixed after construction.
     */
    public IdBasedAdMiniDetails(
            @JsonProperty(PROP_ID_TYPE) String idType,
            @JsonProperty(PROP_ID) String id
    ) {
        this.idType = idType;
        this.id = id;
    }
}
