/*
 * Pairs a device object with nested primer attributes, each bound by Jackson to the JSON key in
 * its annotation; Lombok @Data generates accessors.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.dps;

import com.amazon.clouddrive.cdasdk.dps.devices.DeviceResponse;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class DPSOnboardingAttributes {

    @JsonProperty("device")
    private DeviceResponse device;

    /**
     * Nested object; stays null when the JSON key is absent.
     */
    @JsonProperty("personalizeDeviceAttributes")
    private DPSPersonalizeDevicePrimerAttributes personalizeDeviceAttributes;
}
