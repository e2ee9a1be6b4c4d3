package com.amazon.clouddrive.cdasdk.dps.devices;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * Holds the response of a call to retrieve device settings.
 */
@Data
public class ListDevicesResponse {
    /**
     * Used by both getDevices and listDevices. Null when "devices" is absent.
     */
    @JsonProperty("devices")
    private List<DeviceResponse> devices;
}
