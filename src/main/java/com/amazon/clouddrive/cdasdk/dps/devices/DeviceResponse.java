package com.amazon.clouddrive.cdasdk.dps.devices;

import com.amazon.clouddrive.cdasdk.dps.settings.ProviderCollection;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * Holds a single device from a call to retrieve device settings.
 */
@Data
public class DeviceResponse {
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("deviceAccount")
    private String deviceAccount;
    /**
     * Holds types from the settings package. Null when the device JSON has no providerCollections.
     */
    @JsonProperty("providerCollections")
    private List<ProviderCollection> providerCollections;
}
