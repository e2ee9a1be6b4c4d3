/*
 * Holds an entity name and an active flag that cross process boundaries as JSON inside a parcel,
 * using the writeToParcel and creator inherited from BlackbirdCommonBase. Jackson builds instances
 * through the annotated constructor, so the JSON keys written must match the constructor's
 * property names.
 */
package com.amazon.kso.blackbird.service;

import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Registration context holding an entity name and whether the registration is active.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class DynamicContentRegistrationContext extends BlackbirdCommonBase {

    /**
     * Must be public, static and named CREATOR so the platform can find it when unparcelling; it
     * yields null if the JSON cannot be read.
     */
    public static final Creator<DynamicContentRegistrationContext> CREATOR =
            getCreator(DynamicContentRegistrationContext.class);

    private static final String PROP_REGISTRATION_ENTITY_NAME = "entityName";
    private static final String PROP_IS_REGISTRATION_ACTIVE = "isActive";

    @Getter
    private final String entityName;
    private final boolean isActive;

    public DynamicContentRegistrationContext(@JsonProperty(PROP_REGISTRATION_ENTITY_NAME) String entityName,
                                             @JsonProperty(PROP_IS_REGISTRATION_ACTIVE) boolean isActive) {
        this.entityName = entityName;
        this.isActive = isActive;
    }

    /**
     * Pins the written key to isActive so it matches the constructor parameter on read, instead of
     * leaving Jackson to name the getter's property by its own rules.
     */
    @JsonProperty(PROP_IS_REGISTRATION_ACTIVE)
    public boolean isActive() {
        return isActive;
    }
}
