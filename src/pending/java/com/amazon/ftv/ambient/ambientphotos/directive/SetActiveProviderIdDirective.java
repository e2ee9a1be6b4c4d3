/*
 * Gson data holder for the active-provider directive payload; Lombok generates its getters,
 * setters, builder, equals and hashCode.
 */
package com.amazon.ftv.ambient.ambientphotos.directive;

import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Json Structure for {@value AlexaProviderSettingsDirectiveHandler#SET_ACTIVE_PROVIDER_ID_DIRECTIVE_NAME} directive.
 */
@Getter
@Setter
@Builder
@EqualsAndHashCode
public class SetActiveProviderIdDirective {
    /**
     * Bound by Gson to the JSON key activeProviderId.
     */
    @SerializedName("activeProviderId")
    private String activeProviderId;
}
