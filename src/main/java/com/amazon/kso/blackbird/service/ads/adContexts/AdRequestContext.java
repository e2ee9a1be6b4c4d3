/*
 * Serves as the shared polymorphic base for the ad request contexts, so Jackson can turn a JSON
 * object into the right concrete subclass and Android gets one Parcelable creator for the base
 * type. The "type" property picks the subclass from the names registered below. JSON with no type,
 * or with a type not listed, is read as a LauncherAdRequestContext. Unknown fields are skipped
 * rather than failing the read.
 */
package com.amazon.kso.blackbird.service.ads.adContexts;

import android.os.Parcelable;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.BlackbirdCommonLegacyBase;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@Keep
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        defaultImpl = LauncherAdRequestContext.class,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = LauncherAdRequestContext.class, name = "LauncherAdRequestContext"),
        @JsonSubTypes.Type(value = OobeClientContext.class, name = "OobeClientContext"),
        @JsonSubTypes.Type(value = EpgAdRequestContext.class, name = "EpgAdRequestContext"),
        @JsonSubTypes.Type(value = ScreensaverAdRequestContext.class, name = "ScreensaverAdRequestContext"),
        @JsonSubTypes.Type(value = AppStoreClientContext.class, name = "AppStoreClientContext"),
        @JsonSubTypes.Type(value = AppStoreAdRequestContext.class, name = "AppStoreAdRequestContext")
})
public abstract class AdRequestContext extends BlackbirdCommonLegacyBase {
    // The creator comes from the inherited getCreator helper for the base class, and Android's
    // Parcelable contract looks for it under the static name CREATOR.
    public static final Parcelable.Creator<AdRequestContext> CREATOR = getCreator(AdRequestContext.class);
}
