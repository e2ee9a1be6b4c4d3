package com.amazon.clouddrive.cdasdk.dps.devices;

import com.amazon.clouddrive.cdasdk.dps.common.DPSRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Holds the parameters required for a device settings retrieval call.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetDevicesRequest extends DPSRequest {
    /**
     * Setting names to filter by. The binding sends a list as repeated "settings" query
     * parameters.
     */
    @JsonProperty("settings")
    private List<String> settings;
}
