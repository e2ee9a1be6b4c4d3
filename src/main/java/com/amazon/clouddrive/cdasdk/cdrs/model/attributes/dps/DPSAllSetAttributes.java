/*
 * Jackson-mapped holder for one device object read from the JSON key "device"; Lombok @Data
 * supplies its accessors.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.dps;

import com.amazon.clouddrive.cdasdk.dps.devices.DeviceResponse;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class DPSAllSetAttributes {

    @JsonProperty("device")
    private DeviceResponse device;
}
