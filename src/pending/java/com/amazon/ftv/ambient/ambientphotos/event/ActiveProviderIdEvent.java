/*
 * Gson body for the active-provider report and changed events, carrying a single provider id;
 * Lombok generates accessors, a builder, equals and hashCode.
 */
package com.amazon.ftv.ambient.ambientphotos.event;

import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Json Structure for {@link AlexaProviderSettingsEventHandler#sendActiveProviderIdReport(String)}
 * and {@link AlexaProviderSettingsEventHandler#sendActiveProviderIdChanged(boolean, EventResultHandler)} events.
 */
@Getter
@Setter
@Builder
@EqualsAndHashCode
public class ActiveProviderIdEvent {
    /**
     * Serialized under the JSON key activeProviderId.
     */
    @SerializedName("activeProviderId")
    private String activeProviderId;

}
