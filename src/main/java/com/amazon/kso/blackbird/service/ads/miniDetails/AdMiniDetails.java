package com.amazon.kso.blackbird.service.ads.miniDetails;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Details shown for an ad. The subtype is chosen by the "type" property; a payload without it is
 * read as CustomAdMiniDetails.
 */
@Keep
@EqualsAndHashCode
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        defaultImpl = CustomAdMiniDetails.class,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = CustomAdMiniDetails.class, name = "CustomAdMiniDetails"),
        @JsonSubTypes.Type(value = IdBasedAdMiniDetails.class, name = "IdBasedAdMiniDetails")
})
public abstract class AdMiniDetails {
}
