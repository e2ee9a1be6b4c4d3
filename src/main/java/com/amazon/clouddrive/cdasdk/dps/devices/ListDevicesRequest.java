package com.amazon.clouddrive.cdasdk.dps.devices;

import com.amazon.clouddrive.cdasdk.dps.common.DPSRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Holds the parameters required for listing a device settings call.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ListDevicesRequest extends DPSRequest {
    /**
     * Fills the devices/{deviceTypeId}:{dsn} path, with a colon joining the two values.
     */
    @JsonProperty("deviceTypeId")
    private String deviceTypeId;
    @JsonProperty("dsn")
    private String dsn;
}
